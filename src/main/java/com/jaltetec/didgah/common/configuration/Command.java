package com.jaltetec.didgah.common.configuration;

import java.io.Serializable;

/**
 * A command of a module that the server grants or denies (CorrespondenceCommand is one).
 */
public interface Command extends Serializable {

    int getCommandId();

    String getCommandName();
}
