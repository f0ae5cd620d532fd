/*
 * Mutable holder for one trace entry's text, viewer name, target letter number and two long date
 * values.
 */
package app.tracetree;

public final class TraceNodeData
{
    public String body;
    public long viewDate;
    public String targetLetterNo;
    public String viewerFullName;
    public long targetLetterDate;

    public TraceNodeData()
    {
    }
}
