/*
 * A horizontal RecyclerView that only ever holds a FileAdapter, and whose file list it grows,
 * replaces and scrolls. Every adapter passes through setAdapter, which stores it in fileAdapter,
 * so addFiles and setDataSet do nothing until one is attached. addFiles checks the total upload
 * size, wraps each accepted FileInfo in a SmartFile, reports the inserted range and tells the
 * adapter's host that the files changed.
 */
package com.jaltetec.didgah.cyrotra.view;

import res.Strings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filelist.FileAdapter;

import app.host.FileListHost;

import app.files.BodyFile;
import app.files.DownloadableFile;
import app.files.SmartFile;

import java.util.ArrayList;
import java.util.List;

import app.util.FileInfo;
import util.MessageUtils;

public class FileRecyclerView extends RecyclerView {

    /**
     * Set only by setAdapter; null until an adapter is attached.
     */
    public FileAdapter fileAdapter;

    public FileRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FileRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Items go in one horizontal row, not reversed.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
    }

    public void setFileAdapter(FileListHost host, List<DownloadableFile> files) {
        FileAdapter fileAdapter = new FileAdapter(host, files);
        setAdapter(fileAdapter);
    }

    public final void addFiles(int maxUploadSize, ArrayList<FileInfo> files) {
        if (fileAdapter == null || files == null)
            return;

        List<DownloadableFile> allFiles = fileAdapter.files;
        // maxUploadSize is in kilobytes; 0 means no limit
        if (!MessageUtils.isEmpty(files) && maxUploadSize != 0) {
            // Running byte total of the files already listed plus each new file in turn; the first
            // new file that pushes it over the limit rejects the whole batch. For example,
            // maxUploadSize 1024 gives 1,048,576 bytes, so 600,000 listed plus a 500,000-byte file
            // is 1,100,000, which shows the toast and adds nothing.
            long size = 0;
            if (allFiles != null)
                for (DownloadableFile file : allFiles)
                    size += file.fileSize;
            for (FileInfo info : files) {
                size += info.size;
                if (size > maxUploadSize * 1024L) {
                    Toast.makeText(getContext(), Strings.fragment_draft_send__message_invalid_file_size, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        if (!MessageUtils.isEmpty(files)) {
            if (fileAdapter.files == null)
                fileAdapter.files = new ArrayList<>();
            ArrayList<DownloadableFile> addedFiles = new ArrayList<>();
            for (FileInfo info : files) {
                SmartFile file = new SmartFile(info);
                fileAdapter.files.add(file);
                addedFiles.add(file);
            }
            // The start index is the size after adding minus the count added: 3 existing files
            // plus 2 new ones gives size 5, so positions 3 and 4 are reported as inserted.
            fileAdapter.notifyItemRangeInserted(fileAdapter.files.size() - files.size(), files.size());
            fileAdapter.host.onFilesChanged();
        }
        smoothScrollToPosition(fileAdapter.getItemCount() - 1);
    }

    @NonNull
    public FileAdapter getFileAdapter() {
        return (FileAdapter) super.getAdapter();
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // Anything else, including null, throws IllegalArgumentException, which keeps fileAdapter
        // and the RecyclerView's adapter the same object.
        if (adapter instanceof FileAdapter) {
            this.fileAdapter = (FileAdapter) adapter;
            super.setAdapter(adapter);
            return;
        }

        throw new IllegalArgumentException("Adapter must be instance of FileAdapter");
    }

    public void setDataSet(List<DownloadableFile> files) {
        if (fileAdapter != null) {
            // BodyFile entries get their extension initialised before the list reaches the
            // adapter; a null list is stored as is.
            if (files != null)
                for (DownloadableFile file : files)
                    if (file instanceof BodyFile) {
                        BodyFile temp = (BodyFile) file;
                        temp.initExtension();
                    }

            fileAdapter.files = files;
            fileAdapter.notifyDataSetChanged();
        }
    }
}
