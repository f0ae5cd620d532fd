package com.jaltetec.didgah.common.network.model;

/**
 * The ChunkDetails header of a chunk upload, sent as JSON with these field names.
 */
public class FileChunkHeaderModel {
    public String RandomFileName;
    public String RealFileName;
    public int ChunkSize;
    public int Part;
    public boolean IsLastChunk;
    public String ReferenceGuid;
    public String SoftwareGuid;
    public Integer FileTypeID;
    public Integer ReferenceFlag;
}
