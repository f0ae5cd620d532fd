/*
 * Tells the server that a letter's body file was downloaded, by sending a log URL that carries the
 * letter's instance ID through a DraftDataLoader.
 */
package app.correspondence.file;

import android.content.Context;

import app.attachment.FileInterface;

import app.correspondence.draft.DraftDataLoader;

import app.letter.LetterFileInterface;
import app.letter.LetterInfo;

import com.jaltetec.didgah.common.version.ServerUrls;

public abstract class BodyFileDownloadLogger extends FileInterface {

    @Override
    public void logBodyFileDownload(Context context) {
        if (context == null) {
            return;
        }

        // Only a LetterFileInterface subclass passes this cast; null letterDetails puts the text
        // null into the query.
        LetterInfo letterInfo = ((LetterFileInterface) this).fragment.letterDetails;
        String url = ServerUrls.baseUrl + "/letter/letter/letterBodyFileDownloadLog" +
                ("?encLetterInstanceID=" + (letterInfo != null ? letterInfo.instanceId : null));

        new DraftDataLoader(context, context, url, 2)
                .execute();
    }
}
