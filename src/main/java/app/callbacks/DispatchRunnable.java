package app.callbacks;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;

import androidx.activity.ComponentActivity;
/* left out: library role, see the note above and the README
import androidx.emoji2.text.t_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.v_2;
*/

import app.correspondence.draft.DraftViewState;
import app.correspondence.draft.SendDraftViewModel;
import app.correspondence.draft.SendDraftFileCallback;
import app.correspondence.draft.LetterAttachmentCallback;

/* left out: library role, see the note above and the README
import com.jaltetec.datetimepicker.time.AmPmCirclesView;
import com.jaltetec.datetimepicker.time.RadialPickerLayout;
*/
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.CollapsingNavigationDrawer;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.jaltetec.didgah.customrecyclerview.sticky.StickyLayoutManager;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.jaltetec.didgah.cyrotra.view.PDFViewerFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import app.filepicker.ActivityHolder;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

import app.ui2.ActivityDelegate;
import app.network.AsyncTask2;
import app.controller.CallbackAdapter;
/* left out: library role, see the note above and the README
import app.log.AppLogger;
import util.CryptoProvider;
import fonts.FontQueryResult;
import tracing.TraceHelper;
import typeface.TypefaceBuilder;
import metadata.MetadataReader;
import recreate.ActivityRecreator;
import recreate.RecreateLifecycleCallbacks;
import runnable.PairRunnable;
import reload.ReloadHandler;
import wrapper.ValueWrapper;
import spring.AnimationHandler;
import spring.DurationScaleListener;
import spring.MassState;
import spring.SpringAnimation;
import spring.SpringForce;
import collection.SimpleMap;
import frame.FrameCallbackAdapter;
*/
/* left out: replaced by MessageFileInterface / MessageResponse (the fields case 22 reads)
import messageoperation.MessageFileCallback;
import messageoperation.MessageOperationInfo;
*/
/* left out: library role, see the note above and the README
import scroll.ScrollContainer;
*/
import app.util.ActionCallback;
import app.correspondence.message.MessageFileInterface;
import app.correspondence.message.MessageResponse;
import app.cartable.letter.LetterCartableController;
import app.tracetree.TraceTreeFragment;
import callbacks.LetterCallback;
/* left out: library role, see the note above and the README
import sheet.SettlingTracker;
import drag.DragHelper;
*/

/**
 * One Runnable class serves many callers: kind picks the action, and target must be the type that
 * kind casts to, or run() throws ClassCastException. Any kind outside 0 to 28 treats target as a
 * CustomRecyclerView.
 */
public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public DispatchRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         ConvertDraftDialog dialog = (ConvertDraftDialog)this.target;
         dialog.progressBar.hide();
         dialog.scrollView.setVisibility(View.VISIBLE);
         break;
      }
      case 1:
         ComponentActivity activity = (ComponentActivity)this.target;
         activity.invalidateOptionsMenu();
         break;
      // Library role (androidx.activity internals), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 2: {
         androidx.activity.k_2 executor = (androidx.activity.k_2)this.target;
         // The pending runnable runs once and is then cleared, so a second run does nothing. If it
         // throws, p stays set.
         Runnable pending = executor.p;
         if (pending != null) {
            pending.run();
            executor.p = null;
         }
         break;
      }
*/
      // Library role (androidx.activity internals), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 3:
         androidx.activity.m_2.a((androidx.activity.m_2)this.target);
         break;
*/
      // Library role (emoji2 FontRequestMetadataLoader), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 4: {
         t_2 loader = (t_2)this.target;
         // Nothing is loaded once the callback has been cleared. The return leaves run() entirely.
         synchronized(loader.d) {
            if (loader.h == null) {
               return;
            }
         }

         try {
            FontQueryResult font = loader.d();
            int resultCode = font.resultCode;
            if (resultCode == 2) {
               synchronized(loader.d) {
               }
            }

            // Any nonzero result, including 2, ends up in the outer catch and is reported through
            // y.
            if (resultCode != 0) {
               throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }

            androidx.biometric.t_2 metadataRepo;
            try {
               Method traceMethod = TraceHelper.isTagEnabledMethod;
               // Every beginSection is matched by exactly one endSection on both the success and
               // the throw paths, so the trace nesting stays balanced. A throw before the inner
               // section begins ends only this outer one.
               Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
               Context context = loader.a;
               FontQueryResult[] fonts = new FontQueryResult[]{font};
               Typeface typeface = TypefaceBuilder.impl.create(context, fonts, 0);
               MappedByteBuffer buffer = CryptoProvider.mapFile(loader.a, font.uri);
               // The typeface and the mapped file must both be present; if either is missing the
               // load fails as a whole.
               if (buffer == null || typeface == null) {
                  throw new RuntimeException("Unable to open file.");
               }

               try {
                  Trace.beginSection("EmojiCompat.MetadataRepo.create");
                  metadataRepo = new androidx.biometric.t_2(typeface, MetadataReader.read(buffer));
               } catch (Throwable metadataError) {
                  Method metadataTraceMethod = TraceHelper.isTagEnabledMethod;
                  Trace.endSection();
                  throw metadataError;
               }

               Trace.endSection();
            } catch (Throwable typefaceError) {
               Method typefaceTraceMethod = TraceHelper.isTagEnabledMethod;
               Trace.endSection();
               throw typefaceError;
            }

            Trace.endSection();
            // The callback is read again under the lock because it may have been cleared while
            // loading ran outside it. The result goes out only if the callback is still set.
            synchronized(loader.d) {
               i4_2 loadCallback = loader.h;
               if (loadCallback != null) {
                  loadCallback.T(metadataRepo);
               }
            }

            // b() runs after either outcome.
            loader.b();
         } catch (Throwable error) {
            synchronized(loader.d) {
               i4_2 loadCallback = loader.h;
               if (loadCallback != null) {
                  loadCallback.y(error);
               }
            }

            loader.b();
         }
         break;
      }
*/
      // Library role (lifecycle dispatcher internals), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 5: {
         e0_2 lifecycleOwner = (e0_2)this.target;
         v_2 registry = lifecycleOwner.t;
         // ON_PAUSE goes out only while p is zero. ON_STOP also needs q to be set, so it never
         // goes out unless a pause was dispatched first.
         if (lifecycleOwner.p == 0) {
            lifecycleOwner.q = true;
            registry.d(androidx.lifecycle.n_2.ON_PAUSE);
         }

         if (lifecycleOwner.o == 0 && lifecycleOwner.q) {
            registry.d(androidx.lifecycle.n_2.ON_STOP);
            lifecycleOwner.r = true;
         }
         break;
      }
*/
      case 6: {
         AsyncTask2 task = (AsyncTask2)((CallbackAdapter)this.target).target;
         // With no context, initialization is skipped but sendRequest() still runs.
         Context context = (Context)task.taskContext;
         if (context != null) {
            BaseApplication.initialize((Application)context.getApplicationContext());
         }

         task.sendRequest();
         break;
      }
      case 7: {
         SendDraftFragment fragment = ((SendDraftFileCallback)this.target).fragment;
         fragment.binding.filesRecyclerView.setVisibility(View.VISIBLE);
         SendDraftViewModel viewModel = fragment.viewModel;
         // The flag on the view model stops a second setFileAdapter on later runs. A null draft
         // hands the adapter a null list.
         if (!viewModel.filesAdapterSet) {
            FileRecyclerView recyclerView = fragment.binding.filesRecyclerView;
            SendDraftFileCallback fileCallback = fragment.bodyFileAdapter;
            DraftViewState draft = viewModel.formState;
            recyclerView.setFileAdapter(fileCallback, draft != null ? draft.bodyFiles : null);
            fragment.viewModel.filesAdapterSet = true;
         }
         break;
      }
      case 8: {
         SendDraftFragment fragment = ((LetterAttachmentCallback)this.target).fragment;
         fragment.binding.attachmentsRecyclerView.setVisibility(View.VISIBLE);
         SendDraftViewModel viewModel = fragment.viewModel;
         // Same once-only rule as the files list, with its own flag.
         if (!viewModel.attachmentsAdapterSet) {
            FileRecyclerView recyclerView = fragment.binding.attachmentsRecyclerView;
            LetterAttachmentCallback attachmentCallback = fragment.attachmentAdapter;
            DraftViewState draft = viewModel.formState;
            recyclerView.setFileAdapter(attachmentCallback, draft != null ? draft.attachments : null);
            fragment.viewModel.attachmentsAdapterSet = true;
         }
         break;
      }
      // Library role (MaterialButton internals), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 9:
         MaterialButton.a((MaterialButton)this.target);
         break;
*/
      // Library role (library back/drawer callback), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 10:
         ((AppLogger)this.target).setEnabled(true);
         break;
*/
      // Library role (material textfield internals), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 11:
         ((com.google.android.material.textfield.c_2)this.target).s(true);
         break;
*/
      // Library role (material textfield internals), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 12: {
         com.google.android.material.textfield.i_2 endIconDelegate = (com.google.android.material.textfield.i_2)this.target;
         // The popup state is read once, so s() and m are given the same value.
         boolean popupShowing = endIconDelegate.h.isPopupShowing();
         endIconDelegate.s(popupShowing);
         endIconDelegate.m = popupShowing;
         break;
      }
*/
      // Library role (material textfield internals), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 13:
         ((TextInputLayout)this.target).s.requestLayout();
         break;
*/
      // Library role (androidx.core ActivityRecreator), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 14: {
         Activity activity = (Activity)this.target;
         // A finishing activity is left alone.
         if (!activity.isFinishing()) {
            Handler mainHandler = ActivityRecreator.mainHandler;
            Method relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod;
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 28) {
               activity.recreate();
            } else {
               // Older releases relaunch through the activity thread when its hidden members are reachable
               if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null)
                     && (ActivityRecreator.performStopActivity3Method != null || ActivityRecreator.performStopActivity2Method != null)) {
                  try {
                     Object token = ActivityRecreator.tokenField.get(activity);
                     if (token != null) {
                        Object activityThread = ActivityRecreator.mainThreadField.get(activity);
                        if (activityThread != null) {
                           Application application = activity.getApplication();
                           RecreateLifecycleCallbacks callbacks = new RecreateLifecycleCallbacks(activity);
                           application.registerActivityLifecycleCallbacks(callbacks);
                           // The callbacks are registered and this runnable is queued before the
                           // relaunch call, so both exist while it runs.
                           mainHandler.post(new PairRunnable(4, callbacks, token));
                           boolean useRelaunch = sdkInt == 26 || sdkInt == 27;
                           try {
                              if (useRelaunch) {
                                 Integer zero = 0;
                                 Boolean falseValue = Boolean.FALSE;
                                 // These positional arguments must match the hidden method's nine
                                 // parameters. A mismatch throws and leads to the plain recreate()
                                 // below.
                                 Object[] arguments = new Object[]{token, null, null, zero, falseValue, null, null, falseValue, falseValue};
                                 relaunchMethod.invoke(activityThread, arguments);
                              } else {
                                 activity.recreate();
                              }
                           } finally {
                              // This is posted in finally, so it is queued even when the relaunch
                              // call throws.
                              mainHandler.post(new PairRunnable(5, application, callbacks));
                           }
                           // Returning skips the fallback. Any failure above, including a null
                           // token or thread, reaches the plain recreate() instead.
                           return;
                        }
                     }
                  } catch (Throwable ignored) {
                  }
               }

               activity.recreate();
            }
         }
         break;
      }
*/
      case 15: {
         LetterDetailFragment fragment = (LetterDetailFragment)this.target;
         fragment.progressBar.hide();
         fragment.contentView.setVisibility(View.VISIBLE);
         fragment.scrollView.fullScroll(View.FOCUS_UP);
         break;
      }
      case 16: {
         PDFViewerFragment fragment = (PDFViewerFragment)this.target;
         ArrayList files = PDFViewerFragment.tiffExtensions;
         fragment.refreshContent();
         break;
      }
      case 17:
         ((LetterCartableController)this.target).fragment.reloadFolder();
         break;
      case 18:
         ((LetterCartableController)((LetterCallback)this.target).target).fragment.reloadFolder();
         break;
      case 19: {
         LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment)this.target;
         // With an empty receivers list the position passed is -1.
         fragment.receiversRecyclerView.getRecyclerView().smoothScrollToPosition(fragment.receiverGroups.size() - 1);
         break;
      }
      // Library role (dynamicanimation AnimationHandler), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 20: {
         // Advances every registered spring animation by one frame
         AnimationHandler handler = (AnimationHandler)((AnimationHandler)this.target).holder.value;
         // frameTime drives the spring step. currentTime is only compared against delayed start
         // times.
         long frameTime = SystemClock.uptimeMillis();
         ArrayList animations = handler.animations;
         long currentTime = SystemClock.uptimeMillis();

         // Finished animations are nulled in place rather than removed, so indices stay valid
         // during this loop. Nulls are compacted afterwards.
         for(int i = 0; i < animations.size(); ++i) {
            SpringAnimation animation = (SpringAnimation)animations.get(i);
            if (animation != null) {
               SimpleMap delayedStartTimes = handler.delayedStartTimes;
               Long startTime = (Long)delayedStartTimes.get(animation);
               if (startTime != null) {
                  // The animation is skipped until its start time has passed. The entry is then
                  // removed so the check happens once.
                  if (startTime >= currentTime) {
                     continue;
                  }

                  delayedStartTimes.remove(animation);
               }

               long lastFrameTime = animation.lastFrameTime;
               // A zero lastFrameTime marks the first frame. The time is recorded and the current
               // value applied without stepping, so no delta is measured from zero.
               if (lastFrameTime == 0L) {
                  animation.lastFrameTime = frameTime;
                  animation.setPropertyValue(animation.value);
               } else {
                  animation.lastFrameTime = frameTime;
                  float durationScale = SpringAnimation.getAnimationHandler().durationScale;
                  // Spring time is real time divided by the scale. For example, a 16 ms frame at
                  // scale 0.5 steps 32 ms. A zero scale gives an effectively unbounded step.
                  long deltaTime = durationScale == 0.0F ? 2147483647L : (long)((frameTime - lastFrameTime) / durationScale);

                  boolean finished;
                  if (animation.endRequested) {
                     float pendingPosition = animation.pendingPosition;
                     // Float.MAX_VALUE marks that no pending position is set.
                     if (pendingPosition != Float.MAX_VALUE) {
                        animation.spring.finalPosition = pendingPosition;
                        animation.pendingPosition = Float.MAX_VALUE;
                     }

                     animation.value = (float)animation.spring.finalPosition;
                     animation.velocity = 0.0F;
                     animation.endRequested = false;
                     finished = true;
                  } else {
                     if (animation.pendingPosition != Float.MAX_VALUE) {
                        SpringForce force = animation.spring;
                        double value = animation.value;
                        float velocity = animation.velocity;
                        // A new target is applied mid-frame: half the delta goes toward the old
                        // target, half toward the new one. For example, 16 ms splits into 8 + 8,
                        // while 17 ms also splits into 8 + 8, losing 1 ms.
                        long halfDeltaTime = deltaTime / 2L;
                        MassState state = force.updateValues(value, velocity, halfDeltaTime);
                        SpringForce updatedForce = animation.spring;
                        updatedForce.finalPosition = animation.pendingPosition;
                        animation.pendingPosition = Float.MAX_VALUE;
                        MassState finalState = updatedForce.updateValues(state.value, state.velocity, halfDeltaTime);
                        animation.value = finalState.value;
                        animation.velocity = finalState.velocity;
                     } else {
                        MassState state = animation.spring.updateValues(animation.value, animation.velocity, deltaTime);
                        animation.value = state.value;
                        animation.velocity = state.velocity;
                     }

                     // -3.4028235E38F is -Float.MAX_VALUE, so the value stays a finite float.
                     animation.value = Math.max(animation.value, -3.4028235E38F);
                     animation.value = Math.min(animation.value, Float.MAX_VALUE);
                     float clampedValue = animation.value;
                     float currentVelocity = animation.velocity;
                     SpringForce currentForce = animation.spring;
                     // Both the velocity and the distance must be under their thresholds before
                     // the value snaps to the final position. A NaN fails both tests and keeps
                     // running.
                     if (!(Math.abs(currentVelocity) < currentForce.velocityThreshold) || !(Math.abs(clampedValue - (float)currentForce.finalPosition) < currentForce.valueThreshold)) {
                        finished = false;
                     } else {
                        animation.value = (float)animation.spring.finalPosition;
                        animation.velocity = 0.0F;
                        finished = true;
                     }
                  }

                  animation.value = Math.min(animation.value, Float.MAX_VALUE);
                  animation.value = Math.max(animation.value, -3.4028235E38F);
                  animation.setPropertyValue(animation.value);
                  if (finished) {
                     ArrayList endListeners = animation.endListeners;
                     animation.running = false;
                     AnimationHandler animationHandler = SpringAnimation.getAnimationHandler();
                     animationHandler.delayedStartTimes.remove(animation);
                     ArrayList registered = animationHandler.animations;
                     // The slot is nulled rather than removed to keep the outer loop's indices.
                     // listDirty triggers the compaction.
                     int index = registered.indexOf(animation);
                     if (index >= 0) {
                        registered.set(index, null);
                        animationHandler.listDirty = true;
                     }

                     // The reset makes a restart begin again with a first-frame pass.
                     animation.lastFrameTime = 0L;
                     animation.startValueSet = false;

                     for(int j = 0; j < endListeners.size(); ++j) {
                        if (endListeners.get(j) != null) {
                           throw new ClassCastException();
                        }
                     }

                     // Going backwards means each removal shifts only entries already visited.
                     for(int j = endListeners.size() - 1; j >= 0; --j) {
                        if (endListeners.get(j) == null) {
                           endListeners.remove(j);
                        }
                     }
                  }
               }
            }
         }

         if (handler.listDirty) {
            for(int i = animations.size() - 1; i >= 0; --i) {
               if (animations.get(i) == null) {
                  animations.remove(i);
               }
            }

            // Once no animations remain on API 33+, the duration-scale listener is unregistered
            // and its holder cleared.
            if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
               ActivityHolder scaleHolder = handler.durationScaleHolder;
               ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener)scaleHolder.value);
               scaleHolder.value = null;
            }

            handler.listDirty = false;
         }

         // The next frame is requested only while animations remain, so the chain stops by itself
         // once the list is empty.
         if (animations.size() > 0) {
            ActivityHolder choreographerHolder = handler.choreographerHolder;
            DispatchRunnable frameRunnable = handler.frameRunnable;
            ((Choreographer)choreographerHolder.value).postFrameCallback(new FrameCallbackAdapter(frameRunnable));
         }
         break;
      }
*/
      case 21: {
         MessageDetailFragment fragment = (MessageDetailFragment)this.target;
         fragment.progressBar.hide();
         fragment.contentView.setVisibility(View.VISIBLE);
         fragment.scrollView.fullScroll(View.FOCUS_UP);
         break;
      }
      case 22: {
         MessageOperationFragment fragment = (MessageOperationFragment)this.target;
         fragment.attachmentRecyclerView.setVisibility(View.VISIBLE);
         if (!fragment.fileAdapterSet) {
            FileRecyclerView recyclerView = fragment.attachmentRecyclerView;
            MessageFileInterface fileCallback = fragment.fileAdapterListener;
            MessageResponse message = fragment.messageModel;
            recyclerView.setFileAdapter(fileCallback, message != null ? message.attachments : null);
            fragment.fileAdapterSet = true;
         }
         break;
      }
      // Library role (datetimepicker library (not in this build)), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 23: {
         RadialPickerLayout pickerLayout = (RadialPickerLayout)this.target;
         AmPmCirclesView circlesView = pickerLayout.amPmCirclesView;
         circlesView.setAmOrPmPressed(pickerLayout.amOrPmPressed);
         circlesView.invalidate();
         break;
      }
*/
      case 24:
         TraceTreeFragment container = (TraceTreeFragment)this.target;
         // Scrolls to the right end of the content.
         container.scrollView.fullScroll(View.FOCUS_RIGHT);
         break;
      case 25:
         ((ActionCallback)this.target).perform();
         break;
      // Library role (BottomSheet/SideSheet settling internals), copied from the library and not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 26: {
         SettlingTracker tracker = (SettlingTracker)this.target;
         // The flag is cleared first, so it is already false when continueSettlingToState runs.
         tracker.settlingPosted = false;
         SideSheetBehavior behavior = (SideSheetBehavior)tracker.behavior;
         DragHelper dragHelper = behavior.w;
         if (dragHelper != null && dragHelper.continueSettling()) {
            tracker.continueSettlingToState(tracker.targetState);
         } else if (behavior.v == 2) {
            behavior.x(tracker.targetState);
         }
         break;
      }
*/
      case 27:
         ((CorrespondenceActivity)((ActivityDelegate)this.target).kind).onBackPressed();
         break;
      case 28:
         ((CollapsingNavigationDrawer)this.target).collapse();
         break;
      default: {
         CustomRecyclerView customRecyclerView = (CustomRecyclerView)this.target;
         // A null or empty item list shows the empty view. Otherwise the sticky header at position
         // 0 is refreshed, but only once a layout manager is attached. That manager must be a
         // StickyLayoutManager.
         if (customRecyclerView.getItems() != null && !customRecyclerView.getItems().isEmpty()) {
            if (customRecyclerView.recyclerView.getLayoutManager() != null) {
               StickyLayoutManager layoutManager = (StickyLayoutManager)customRecyclerView.recyclerView.getLayoutManager();
               layoutManager.headerPositioner.update(layoutManager.headerProvider.get(0), 0);
            }
         } else {
            customRecyclerView.showEmptyView();
         }
         break;
      }
      }

   }
}
