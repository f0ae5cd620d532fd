package app.log;

import android.view.View;

import androidx.transition.Transition;


import com.jaltetec.didgah.chipsview.SelectTokenActivity;
import com.jaltetec.didgah.common.ui.VoiceRecorderActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.SplashActivity;
import com.jaltetec.didgah.cyrotra.view.ImageViewerActivity;



import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;



import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import com.google.android.material.slider.LabelFormatter;
import errors.ErrorListener;
import app.error.ServiceException;

/* left out: imports of library roles that stay out of the build (see the notes below and the README)
import app.service.ErrorListener;
import app.service.ServiceException;
import com.google.android.material.slider.i_2;
import com.google.android.material.textfield.x_2;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import i9.n_2;
import j9.k_2;
import t0.r_2;
import t0.y1_2;
import t2.g0_2;
import t2.i0_2;
*/

/**
 * One class implements several callback interfaces, and the int type picks the behaviour inside
 * each method. An instance is only meaningful for the type values that the method it is used
 * through handles.
 */
public final class TaggedCallback implements ErrorListener, OnApplyWindowInsetsListener, LabelFormatter {
    public final int type;

    public TaggedCallback(int type) {
        this.type = type;
    }

    private final void ignoreException(int code, ServiceException serviceException) {}

    @Override
    public void onExceptionOccurred(int code, ServiceException serviceException) {
        // Only type 0 is listed, and it does nothing. Every other type just reads
        // ImageViewerActivity.imageExtensions.
        switch (this.type) {
            default: {
                ArrayList imageExtensions = ImageViewerActivity._imageExtensions;
                break;
            }
            case 0:
                break;
        }
    }

    // androidx.transition role (Transition.TransitionNotification, package-private in the library):
    // out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public void d(g0_2 listener, Transition transition) {
        // Types 26, 27 and 28 pass the transition to f, a and d. Any other type calls b() without
        // it.
        switch (this.type) {
            case 26:
                listener.f(transition);
                return;
            case 27:
                listener.a(transition);
                return;
            case 28:
                listener.d(transition);
                return;
            default:
                listener.b();
                return;
        }
    }
*/

    // Firebase role (ComponentFactory of the executors/installations registrars): Firebase is not
    // part of this app's build, so this piece stays out, see README.
/* left out: library role, see the note above and the README
    @Override
    public Object b(t_2 container) {
        // Type 17 maps to field c and type 18 to field b, so keep this order if the fields are
        // reordered. Type 19 returns k_2.INSTANCE, and any other type goes to
        // FirebaseInstallationsRegistrar.
        switch (this.type) {
            case 16:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 17:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 18:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 19:
                n_2 registrarExecutor = ExecutorsRegistrar.a;
                return k_2.INSTANCE;
            default:
                return FirebaseInstallationsRegistrar.a(container);
        }
    }
*/

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Types 1, 11 and 14 force the top padding to zero. Type 14 queries the insets with 7
        // instead of 143. Every case returns the same insets object it was given.
        switch (this.type) {
            case 1:
                List selectedTokens = SelectTokenActivity.selectedTokens;
                Insets tokenInsets = insets.getInsets(143);
                view.setPaddingRelative(tokenInsets.left, 0, tokenInsets.right, tokenInsets.bottom);
                return insets;
            case 11:
                ArrayList imageExtensions = ImageViewerActivity._imageExtensions;
                Insets viewerInsets = insets.getInsets(143);
                view.setPaddingRelative(viewerInsets.left, 0, viewerInsets.right, viewerInsets.bottom);
                return insets;
            case 14:
                int defaultValue = VoiceRecorderActivity.DEFAULT_VALUE;
                Insets recorderInsets = insets.getInsets(7);
                view.setPaddingRelative(recorderInsets.left, 0, recorderInsets.right, recorderInsets.bottom);
                return insets;
            default:
                int initialTab = CorrespondenceActivity.INITIAL_TAB;
                Insets correspondenceInsets = insets.getInsets(143);
                // Unlike the other cases, this uses absolute left/right padding and also applies
                // the top inset.
                view.setPadding(correspondenceInsets.left, correspondenceInsets.top, correspondenceInsets.right, correspondenceInsets.bottom);
                return insets;
        }
    }

    /**
     * Slider label (type 13, the PDF viewer's page slider): the page number as a whole number.
     */
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }

    /**
     * The activity argument is ignored, and type is always 20.
     */
    public TaggedCallback(CorrespondenceActivity correspondenceActivity) {
        this.type = 20;
    }

    /**
     * True only for type 21, so an instance built from the activity constructor (type 20) gives
     * false.
     */
    public boolean hasSplashShown() {
        switch (this.type) {
            case 21:
                int status = SplashActivity.status;
                return true;
            default:
                return false;
        }
    }
}
