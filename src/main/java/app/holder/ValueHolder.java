package app.holder;

/**
 * Up to three values handed to a request together, in the order the request reads them.
 */
public class ValueHolder {
    public Object first;
    public Object second;
    public Object third;

    public ValueHolder() {
    }

    public ValueHolder(Object first) {
        this.first = first;
    }
}
