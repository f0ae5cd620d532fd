/*
 * Search choices: positions in three pick lists, plus start and end dates in milliseconds.
 */
package callbacks;

public final class SearchFilter
{
    public int folderIndex;

    public int searchFlagIndex;

    public int partitionIndex;

    public long startDate;

    public long endDate;
}
