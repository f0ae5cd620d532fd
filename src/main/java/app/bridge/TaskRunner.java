package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cartable.CartableClickListener;
import cartable.CartableLongClickListener;
import cartable.FolderType;
import app.ckeditor.callback.CKEditorConsoleClient;
import app.ckeditor.callback.CKEditorResult;
/* left out: library role, see the note above and the README
import app.collection.IntKeyedArray;
import app.concurrent.PriorityThreadFactory;
import app.concurrent.TaskFuture;
*/
import app.correspondence.draft.ReferenceListHolder;
/* left out: library role, see the note above and the README
import app.delay.DelayedWork;
import app.executor.SerialExecutor;
*/
import app.filepicker.AlertDialogFragment;
import app.filepicker.BaseEmptyStateFragment;
import app.filepicker.ErrorDialogFragment;
import widget.CustomWebViewClient;
/* left out: library role, see the note above and the README
import app.font.FontCallback;
import app.future.SettableResult;
import app.inject.DeferredProvider;
import app.inject.DeferredSet;
*/
import app.letter.TagFilterState;
/* left out: library role, see the note above and the README
import app.listener.StateListener;
*/
import app.log.TaggedCallback;
import app.network.AsyncTask2;
/* left out: library role, see the note above and the README
import app.provider.Provider;
import app.queue.QueuedRequest;
import app.queue.RequestDispatcher;
*/
import correspondence.recipient.StaffRecipientChip;
import app.service.BackgroundTask;
import app.error.ServiceException;
/* left out: library role, see the note above and the README
import app.state.StateHolder;
import app.timepicker.TimePickerDialogFragment;
import app.transition.TagTransition;
*/
import util.MessageUtils;
/* left out: library role, see the note above and the README
import app.workmodel.WorkId;
*/

/* left out: library role, see the note above and the README
import com.jaltetec.datetimepicker.time.RadialPickerLayout;
*/
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
/* left out: library role, see the note above and the README
import com.jaltetec.didgah.chipsview.TokenFilter;
*/
import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.history.ChangeHistoryActivity;
import com.jaltetec.didgah.common.ui.DidgahHelpActivity;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import com.jaltetec.didgah.correspondence.preferences.CorrespondenceSettingsActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One Runnable that carries many small callbacks, picked by kind. target is the object acted on
 * and payload is its argument. The casts are unchecked, so pairing a kind with objects of the
 * wrong type throws ClassCastException only when run() executes.
 */
public final class TaskRunner implements Runnable
{
  public final int kind;
  public final Object target;
  public final Object payload;

  /**
   * No checks are made here. Any kind not listed in run(), negative ones included, falls through
   * to the default tag branch.
   */
  public TaskRunner ( int kind, Object target, Object payload )
  {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  // Firebase role (deferred providers): out of the build, see README.
  /**
   * delegate starts as UNSET and may be replaced once. A second call throws IllegalStateException.
   */
/* left out: library role, see the note above and the README
  private void provide ()
  {
    final DeferredProvider self = ( DeferredProvider ) this.target;
    final Provider other = ( Provider ) this.payload;
    if ( self.delegate != DeferredProvider.UNSET )
    {
      throw new IllegalStateException ( "provide() can be called only once." );
    }
    final TaggedCallback previous;
    // The handler is cleared and the delegate set under one lock. A reader holding the same lock
    // sees both changes or neither.
    synchronized ( self )
    {
      previous = self.handler;
      self.handler = null;
      self.delegate = other;
    }
    previous.getClass ();
  }
*/

  // Firebase role (deferred providers): out of the build, see README.
  /**
   * Until values exists, providers are queued in pendingProviders. After that, each provider's
   * get() is called at once, while the lock on the set is still held.
   */
/* left out: library role, see the note above and the README
  private void deliver ()
  {
    final DeferredSet self = ( DeferredSet ) this.target;
    final Provider other = ( Provider ) this.payload;
    synchronized ( self )
    {
      if ( self.values == null )
      {
        self.pendingProviders.add ( other );
      }
      else
      {
        self.values.add ( other.get () );
      }
    }
  }
*/

  @Override
  public final void run ()
  {
    switch ( this.kind )
    {
      // Library role (WorkManager Processor), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 0 :
      {
        final WorkProcessor self = ( WorkProcessor ) this.target;
        final WorkId workSpec = ( WorkId ) this.payload;
        // Every scheduler gets the same workSpec in list order, under the processor's lock. The
        // loop reads size once, so the list must not grow or shrink during the loop.
        synchronized ( self.lock )
        {
          final ArrayList schedulers = self.schedulers;
          final int size = schedulers.size ();
          for ( int i = 0; i < size; i++ )
          {
            ( ( Scheduler ) schedulers.get ( i ) ).schedule ( workSpec, false );
          }
        }
        return;
      }
*/
      // Library role (WorkManager SerialExecutor), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 1 :
      {
        final SerialExecutor self = ( SerialExecutor ) this.target;
        final Runnable task = ( Runnable ) this.payload;
        // Throws NullPointerException for a null executor before the task runs.
        self.getClass ();
        // scheduleNext runs in finally so the queue keeps draining even when the task throws. The
        // exception still propagates afterwards.
        try
        {
          task.run ();
        }
        finally
        {
          self.scheduleNext ();
        }
        return;
      }
*/
      // Library role (WorkManager WorkLauncher), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 2 :
      {
        final DelayedWork self = ( DelayedWork ) this.target;
        final WorkToken workSpecId = ( WorkToken ) this.payload;
        ( ( WorkLauncher ) self.launcher ).stopWork ( workSpecId, 3 );
        return;
      }
*/
      case 3 :
      {
        final AsyncTask2 self = ( AsyncTask2 ) this.target;
        final Object result = this.payload;
        // The task is marked finished before its result is handled, so the handler already sees
        // the finished state.
        self.finishTask ();
        self.handleResult ( result );
        return;
      }
      case 4 :
      {
        final SendDraftFragment self = ( SendDraftFragment ) this.target;
        final ReferenceListHolder referenceListHolder = ( ReferenceListHolder ) this.payload;
        // Only the first token is checked. If the reference list is empty or lacks that chip,
        // every token is cleared.
        if ( ! MessageUtils.isEmpty ( self.binding.receiverTokenView.getTokens () ) )
        {
          final StaffRecipientChip staffRecipientChip = ( StaffRecipientChip ) self.binding.receiverTokenView.getTokens ().get ( 0 );
          if ( MessageUtils.isEmpty ( referenceListHolder.items ) || ! referenceListHolder.items.contains ( staffRecipientChip ) )
          {
            self.binding.receiverTokenView.clear ();
            // Tokens are cleared even when detached. The dialog is shown only while an activity is
            // attached.
            if ( self.getActivity () != null )
            {
              final AlertDialogFragment alertDialogFragment = new AlertDialogFragment ();
              alertDialogFragment.message = self.getString ( R.string.fragment_draft_send__dialog_message_invalid_receiver );
              alertDialogFragment.messageRes = 0;
              alertDialogFragment.positiveText = self.getString ( R.string.ok );
              alertDialogFragment.positiveListener = null;
              alertDialogFragment.cancelable = true;
              alertDialogFragment.show ( self.getActivity ().getSupportFragmentManager (), "" );
            }
          }
        }
        return;
      }
      // Library role (TokenAutoComplete filter internals), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 5 :
      {
        final TokenFilter self = ( TokenFilter ) this.target;
        final Filter.FilterResults results = ( Filter.FilterResults ) this.payload;
        // Results are published against the owner's constraint at run time, which is not
        // necessarily the one they were filtered for.
        self.publishResults ( self.owner.lastConstraint, results );
        return;
      }
*/
      case 6 :
      {
        final TokenCompleteTextView self = ( TokenCompleteTextView ) this.target;
        final String token = ( String ) this.payload;
        self.append ( token );
        return;
      }
      case 7 :
      {
        final TokenCompleteTextView self = ( TokenCompleteTextView ) this.target;
        final android.util.SparseArray sparseArray = ( android.util.SparseArray ) this.payload;
        self.getClass ();
        // Each key is used as an offset into the text as it stands after the earlier inserts.
        // Inserting "ab" at key 0 moves everything after it by 2 before key 5 is applied.
        for ( int i = 0; i < sparseArray.size (); i++ )
        {
          self.getText ().insert ( sparseArray.keyAt ( i ), ( CharSequence ) sparseArray.get ( sparseArray.keyAt ( i ) ) );
        }
        return;
      }
      case 8 :
      {
        final TokenCompleteTextView self = ( TokenCompleteTextView ) this.target;
        final Editable text = ( Editable ) this.payload;
        self.getClass ();
        // The cursor goes to the passed Editable's length, not the view's own text length. Any
        // failure to set it is ignored.
        try
        {
          self.setSelection ( text.length () );
        }
        catch ( final Exception ignored )
        {
        }
        return;
      }
      case 9 :
      {
        final TokenCompleteTextView self = ( TokenCompleteTextView ) this.target;
        final List<Object> tokens = ( List ) this.payload;
        self.addTokens ( tokens );
        return;
      }
      // Library role (Material date picker internals), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 10 :
      {
        final com.google.android.material.datepicker.i_2 self = ( com.google.android.material.datepicker.i_2 ) this.target;
        final String invalidDate = ( String ) this.payload;
        final TextInputLayout textInputLayout = self.o;
        final DateFormat dateFormat = self.q;
        final Context context = textInputLayout.getContext ();
        // Spaces become no-break spaces so the date fragments do not wrap at their spaces.
        final String format = String.format ( context.getString ( com.jaltetec.didgah.correspondence.R.string.mtrl_picker_invalid_format_use ), invalidDate.replace ( ' ', '\u00a0' ) );
        final String format2 = String.format ( context.getString ( com.jaltetec.didgah.correspondence.R.string.mtrl_picker_invalid_format_example ), dateFormat.format ( new Date ( com.google.android.material.datepicker.g0_2.h ().getTimeInMillis () ) ).replace ( ' ', '\u00a0' ) );
        // The error text is three lines: a header, the expected-format line, then an example date.
        final StringBuilder sb = new StringBuilder ();
        sb.append ( context.getString ( com.jaltetec.didgah.correspondence.R.string.mtrl_picker_invalid_format ) );
        sb.append ( "\n" );
        sb.append ( format );
        sb.append ( "\n" );
        sb.append ( format2 );
        textInputLayout.setError ( sb.toString () );
        self.a ();
        return;
      }
*/
      // Library role (WorkManager SerialExecutor), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 11 :
      {
        final Runnable task = ( Runnable ) this.target;
        final SerialExecutor executor = ( SerialExecutor ) this.payload;
        // Same as kind 1 with target and payload swapped. The next task is scheduled even if this
        // one throws.
        try
        {
          task.run ();
        }
        finally
        {
          executor.scheduleNext ();
        }
        return;
      }
*/
      // Library role (library state listeners), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 12 :
      {
        final List<StateListener> list = ( List ) this.target;
        final StateHolder stateHolder = ( StateHolder ) this.payload;
        for ( final StateListener listener : list )
        {
          // currentState is read again for each listener, so a change made during the loop reaches
          // the later listeners.
          listener.onStateChanged ( stateHolder.currentState );
        }
        return;
      }
*/
      case 13 :
      {
        final ErrorDialogFragment self = ( ErrorDialogFragment ) this.target;
        final FragmentActivity fragmentActivity = ( FragmentActivity ) this.payload;
        // Any exception while showing the dialog is ignored, so a failed show does not crash the
        // caller.
        try
        {
          self.show ( fragmentActivity.getSupportFragmentManager (), "server_error_handler_tag_error_dialog" );
        }
        catch ( final Exception ignored2 )
        {
        }
        return;
      }
      // Library role (font callback internals), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 14 :
      {
        ( ( FontCallback ) this.target ).onFontRetrieved ( ( Typeface ) this.payload );
        return;
      }
*/
      // Library role (Firebase OptionalProvider), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 15 :
      {
        this.provide ();
        return;
      }
*/
      // Library role (Firebase LazySet), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 16 :
      {
        this.deliver ();
        return;
      }
*/
      // Library role (library priority thread factory), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 17 :
      {
        final PriorityThreadFactory self = ( PriorityThreadFactory ) this.target;
        final Runnable task = ( Runnable ) this.payload;
        // Priority and policy are set on the thread that runs this, before the task, and they stay
        // in effect after it. A null policy leaves the thread's current policy unchanged.
        android.os.Process.setThreadPriority ( self.priority );
        final StrictMode.ThreadPolicy threadPolicy = self.threadPolicy;
        if ( threadPolicy != null )
        {
          StrictMode.setThreadPolicy ( threadPolicy );
        }
        task.run ();
        return;
      }
*/
      // Library role (library future task), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 18 :
      {
        final Callable<Object> callable = ( Callable ) this.target;
        final SettableResult future = ( TaskFuture ) ( ( com.google.android.material.internal.a_2 ) this.payload ).p;
        // Any Exception from call() completes the future exceptionally. An Error propagates and
        // leaves the future unset.
        try
        {
          future.set ( callable.call () );
        }
        catch ( final Exception exception )
        {
          future.setException ( exception );
        }
        return;
      }
*/
      // Library role (library request dispatcher), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 19 :
      {
        final RequestDispatcher self = ( RequestDispatcher ) this.target;
        final QueuedRequest request = ( QueuedRequest ) this.payload;
        self.getClass ();
        // If interrupted while queueing, the request is dropped and the interrupt flag is restored
        // so code further up the stack can still see it.
        try
        {
          self.queue.put ( request );
        }
        catch ( final InterruptedException ex )
        {
          Thread.currentThread ().interrupt ();
        }
        return;
      }
*/
      // Library role (datetimepicker library (not in this build)), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
      case 20 :
      {
        final RadialPickerLayout self = ( RadialPickerLayout ) this.target;
        // The array needs at least one element, and it must not be null, because it is unboxed.
        final Boolean[] isInnerCircle = ( Boolean[] ) this.payload;
        // isMoving is set before selecting, so the selection is made while the layout is marked as
        // moving.
        self.isMoving = true;
        final int value = self.selectAtAngle ( self.downAngle, isInnerCircle[ 0 ], false, true );
        self.lastValueSelected = value;
        ( ( TimePickerDialogFragment ) self.listener ).onValueSelected ( false, self.getCurrentItemShowing (), value );
        return;
      }
*/
      case 21 :
      {
        final CartableFragment self = ( CartableFragment ) this.target;
        final MenuItem menuItem = ( MenuItem ) this.payload;
        // Letter, draft and message only reload when the chosen folder differs from the current
        // one, so reselecting the open folder does nothing.
        if ( menuItem.getItemId () == R.id.menu_activity_correspondence_navigation_item_letter )
        {
          if ( self.rootType != FolderType.LETTER_ROOT )
          {
            self.resetAndReload ();
            self.openRootFolder ( self.currentStaff, FolderType.LETTER_ROOT );
          }
        }
        else if ( menuItem.getItemId () == R.id.menu_activity_correspondence_navigation__item_brief_personal_archive_letter_search )
        {
          if ( self.rootType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE )
          {
            // The archive view is reset only while attached. loadFolder still runs when the
            // activity is null.
            if ( self.getActivity () != null )
            {
              final TagFilterState tagFilter = self.searchPanel;
              if ( tagFilter != null )
              {
                tagFilter.labelView.setVisibility ( ( tagFilter.queries != null && ! tagFilter.queries.isEmpty () ) ? View.VISIBLE : View.GONE );
              }
              self.itemsRecyclerView.setRefreshing ( false );
              CartableFragment.latestRequestId++;
              self.resetAndReload ();
              self.itemsRecyclerView.clearItems ();
              self.rootType = FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE;
              self.searchPanelContainer.setVisibility ( View.VISIBLE );
              self.searchPanelVisible = true;
              self.getActivity ().setTitle ( R.string.activity_correspondence_navigation__brief_personal_archive_letter );
            }
            self.openRootFolder ( self.currentStaff, FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE );
          }
        }
        else if ( menuItem.getItemId () == R.id.menu_activity_correspondence_navigation_item_draft )
        {
          if ( self.rootType != FolderType.DRAFT_ROOT )
          {
            self.resetAndReload ();
            self.openRootFolder ( self.currentStaff, FolderType.DRAFT_ROOT );
          }
        }
        else if ( menuItem.getItemId () == R.id.menu_activity_correspondence_navigation_item_message )
        {
          if ( self.rootType != FolderType.MESSAGE_ROOT )
          {
            self.resetAndReload ();
            self.openRootFolder ( self.currentStaff, FolderType.MESSAGE_ROOT );
          }
        }
        else if ( menuItem.getItemId () == R.id.menu_navigation_drawer__item_changes_history )
        {
          self.startActivity ( new Intent ( self.getActivity (), ChangeHistoryActivity.class ) );
        }
        else if ( menuItem.getItemId () == R.id.menu_activity_correspondence_navigation_item_settings )
        {
          if ( self.getActivity () != null )
          {
            self.startActivity ( new Intent ( self.getActivity (), CorrespondenceSettingsActivity.class ) );
          }
        }
        else if ( menuItem.getItemId () == R.id.menu_activity_correspondence_navigation_item_help && self.getActivity () != null )
        {
          final Context context = self.getActivity ();
          if ( context != null )
          {
            context.startActivity ( new Intent ( context, DidgahHelpActivity.class ) );
          }
        }
        return;
      }
      case 22 :
      {
        final CartableFragment self = ( CartableFragment ) this.target;
        final BaseEmptyStateFragment baseEmptyStateFragment = ( BaseEmptyStateFragment ) this.payload;
        // Any exception here, including a null activity, is swallowed, and the empty-state
        // fragment is then not shown.
        try
        {
          final FragmentManager fragmentManager = self.getActivity ().getSupportFragmentManager ();
          fragmentManager.getClass ();
          final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction ();
          transaction.replace ( R.id.activity_correspondence__content_detail, baseEmptyStateFragment, "empty" );
          transaction.commit ();
        }
        catch ( final Exception ignored3 )
        {
        }
        return;
      }
      case 23 :
      {
        final CartableFragment self = ( CartableFragment ) this.target;
        final View view = ( View ) this.payload;
        final LinearLayout linearLayout = ( LinearLayout ) view.findViewById ( R.id.header_container );
        // The header only becomes clickable, and only gets the drop-down arrow, when the user has
        // more than one staff. Long-click is always attached.
        if ( self.configuration.staffs.size () > 1 )
        {
          linearLayout.setOnClickListener ( new CartableClickListener ( self, 1 ) );
        }
        self.nameView = ( TextView ) view.findViewById ( R.id.navigation_drawer_header__text_view_staff_title );
        ( self.initialsView = ( TextView ) view.findViewById ( R.id.navigation_drawer_header__text_view_avatar ) ).setPivotX ( self.getResources ().getDimensionPixelSize ( R.dimen.navigation_drawer_header__avatar_pivot_x ) );
        // A pivot Y of 0 anchors any scaling of the avatar at its top edge.
        self.initialsView.setPivotY ( 0.0f );
        final TextView staffTitle = self.nameView;
        int endDrawable = 0;
        if ( self.configuration.staffs.size () > 1 )
        {
          endDrawable = R.drawable.ic_navigation_arrow_drop_down;
        }
        staffTitle.setCompoundDrawablesRelativeWithIntrinsicBounds ( 0, 0, endDrawable, 0 );
        final TextView longClickTitle = self.nameView;
        if ( longClickTitle != null )
        {
          longClickTitle.setOnLongClickListener ( new CartableLongClickListener ( 1, self ) );
        }
        if ( self.configuration.staffs.size () > 1 )
        {
          final TextView clickTitle = self.nameView;
          if ( clickTitle != null )
          {
            clickTitle.setOnClickListener ( new CartableClickListener ( self, 0 ) );
          }
        }
        final TextView userTitle = ( TextView ) view.findViewById ( R.id.navigation_drawer_header__text_view_user_title );
        self.displayNameView = userTitle;
        if ( userTitle != null )
        {
          userTitle.setOnLongClickListener ( new CartableLongClickListener ( 0, self ) );
        }
        self.setUserName ( self.currentStaff.title );
        self.buildDrawerMenu ();
        return;
      }
      case 24 :
      {
        final BackgroundTask self = ( BackgroundTask ) this.target;
        final Exception exception = ( Exception ) this.payload;
        // The callback always receives a ServiceException. Other exceptions, and a null one, are
        // wrapped.
        self.callback.onExceptionOccurred ( self.token, ( exception instanceof ServiceException ) ? ( ServiceException ) exception : new ServiceException ( exception ) );
        return;
      }
      case 25 :
      {
        final CKEditorFragment self = ( CKEditorFragment ) this.target;
        final String content = ( ( CKEditorResult ) this.payload ).content;
        String replace;
        // Backslashes are doubled first, or the backslashes added for quotes and line breaks would
        // be doubled too. For example, a\b'c becomes a\\b\'c.
        if ( content != null )
        {
          // Escaped for use inside a single-quoted JavaScript string within an HTML script block,
          // where "</script" or "<!--" would end or change the block.
          replace = content.replace ( "\\", "\\\\" ).replace ( "\r", "\\r" ).replace ( "\n", "\\n" ).replace ( "'", "\\'" ).replaceAll ( "(?i)<(/script)", "<\\\\$1" ).replace ( "<!--", "<\\!--" );
        }
        else
        {
          // Null content opens an empty editor.
          replace = "";
        }
        final String serverAddress = ServerUrls.serverAddress;
        final StringBuilder sb2 = new StringBuilder ();
        sb2.append ( ServerUrls.coreUrl );
        sb2.append ( "/kernel/core/staticfile/GetCKEditor" );
        // The editor script URL is coreUrl followed by the fixed GetCKEditor path.
        final String string = sb2.toString ();
        final StringBuilder sb3 = new StringBuilder ();
        sb3.append ( "<html lang=\"en\">\n<head>\n    <meta charset=\"utf-8\">\n    <link rel=\"stylesheet\" href=\"file:///android_asset/styles.css\">\n</head>\n<body>\n    <div id=\"editor\">\n    </div>\n    \n" );
        sb3.append ( "    <script src=\"" );
        sb3.append ( string );
        sb3.append ( "\"></script>\n" );
        sb3.append ( " \n" );
        sb3.append ( " <script>\n var editor;\n ClassicEditor.create(document.querySelector('#editor'),{...ClassicEditor.smartEditorConfig})\n .then(newEditor => {\n          editor = newEditor;\n          editor.setData('" );
        // The content lands inside setData('…'), which is why it must be escaped for a
        // single-quoted string.
        sb3.append ( replace );
        // getOutput converts the editor HTML to a docx blob and passes it as a base64 data URL to
        // window.bridge.onOutput.
        sb3.append ( "')\n          }).catch(error => {console.error(error)});\n                \n    function blobToBase64(blob) {\n        return new Promise((resolve, _) => {\n            const reader = new FileReader();\n            reader.onloadend = () => resolve(reader.result);\n            reader.readAsDataURL(blob);\n        });\n    }\n                \n    function getOutput() {\n        const editorData = editor.getData();\n        const blob=window.htmlDocx.asBlob(editorData);\n        blobToBase64(blob).then(base64String => {window.bridge.onOutput(base64String)});\n    }\n</script>\n</body>\n</html>" );
        final String s = sb3.toString ();
        new String ( s.getBytes (), StandardCharsets.UTF_8 ).replaceAll ( "#", "#" );
        self.binding.editorWebView.setWebChromeClient ( new CKEditorConsoleClient ( self, string ) );
        self.binding.editorWebView.loadDataWithBaseURL ( "", s, "text/html; charset=utf-8", null, null );
        // The app's WebViewClient (widget.CustomWebViewClient): kind 1 keeps the editor page's
        // navigation inside this web view and has no page-finished work of its own.
        self.binding.editorWebView.setWebViewClient ( new CustomWebViewClient ( 1, self ) );
        return;
      }
      default :
      {
        // Library role (transition tag stamping), not reachable from app code: out of the build, see README.
/* left out: library role, see the note above and the README
        // A tag id of -1 skips that step. Setting happens before clearing, so when both ids match,
        // the tag ends up null.
        final TagTransition transition = ( TagTransition ) this.target;
        final View[] views = ( View[] ) this.payload;
        if ( transition.setTagId != -1 )
        {
          for ( final View view : views )
          {
            // Each view is stamped with the current System.nanoTime() value.
            view.setTag ( transition.setTagId, System.nanoTime () );
          }
        }
        if ( transition.clearTagId != -1 )
        {
          for ( int length = views.length, j = 0; j < length; ++j )
          {
            views[ j ].setTag ( transition.clearTagId, null );
          }
        }
*/
      }
    }
  }
}
