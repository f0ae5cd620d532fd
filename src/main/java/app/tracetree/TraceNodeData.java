package app.tracetree;

/**
 * Plain field holder; every field stays null or zero until assigned.
 */
public final class TraceNodeData
{
    public String code;
    public long sequence;
    public String guid;
    public String label;
    public long version;

    public TraceNodeData()
    {
    }
}
