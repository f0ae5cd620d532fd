/*
 * Empty interface that declares no methods.
 */
package com.jaltetec.didgah.chipsview;

public interface SelectTokenCallback
{

}
