package app.log;

import android.view.View;

import androidx.biometric.t_2;
import androidx.transition.Transition;

import app.service.ErrorListener;
import app.service.ServiceException;

import com.jaltetec.didgah.chipsview.SelectTokenActivity;
import com.jaltetec.didgah.common.ui.VoiceRecorderActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.SplashActivity;
import com.jaltetec.didgah.cyrotra.view.ImageViewerActivity;
import com.google.android.material.slider.i_2;
import com.google.android.material.textfield.x_2;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import i9.n_2;

import j9.k_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import t0.r_2;
import t0.y1_2;

import t2.g0_2;
import t2.i0_2;

/**
 * One class implements several callback interfaces, and the int type picks the behaviour inside
 * each method. An instance is only meaningful for the type values that the method it is used
 * through handles.
 */
public final class TaggedCallback implements ErrorListener, r_2, x_2, i_2, i9.e_2, i0_2 {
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
                ArrayList imageExtensions = ImageViewerActivity.imageExtensions;
                break;
            }
            case 0:
                break;
        }
    }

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

    @Override
    public y1_2 o(View view, y1_2 insets) {
        // Types 1, 11 and 14 force the top padding to zero. Type 14 queries the insets with 7
        // instead of 143. Every case returns the same insets object it was given.
        switch (this.type) {
            case 1:
                List selectedTokens = SelectTokenActivity.selectedTokens;
                j0.c_2 tokenInsets = insets.a.f(143);
                view.setPaddingRelative(tokenInsets.a, 0, tokenInsets.c, tokenInsets.d);
                return insets;
            case 11:
                ArrayList imageExtensions = ImageViewerActivity.imageExtensions;
                j0.c_2 viewerInsets = insets.a.f(143);
                view.setPaddingRelative(viewerInsets.a, 0, viewerInsets.c, viewerInsets.d);
                return insets;
            case 14:
                int defaultValue = VoiceRecorderActivity.DEFAULT_VALUE;
                j0.c_2 recorderInsets = insets.a.f(7);
                view.setPaddingRelative(recorderInsets.a, 0, recorderInsets.c, recorderInsets.d);
                return insets;
            default:
                int initialTab = CorrespondenceActivity.INITIAL_TAB;
                j0.c_2 correspondenceInsets = insets.a.f(143);
                // Unlike the other cases, this uses absolute left/right padding and also applies
                // the top inset.
                view.setPadding(correspondenceInsets.a, correspondenceInsets.b, correspondenceInsets.c, correspondenceInsets.d);
                return insets;
        }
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
