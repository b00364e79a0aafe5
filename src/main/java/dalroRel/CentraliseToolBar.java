/*
 * toolBarCustom inflates the bar and installs it as the action bar's only custom view. It wires
 * the start, end and update views to send their string-resource tag, then adjusts words and extra
 * views for the dashboard, edit-profile and notification screens. The context and callback it
 * stores are read later by the click and search listeners. changeVisibility and
 * searchBackgroundVisibility work on the views it finds, so toolBarCustom must run before either
 * of them. Screens receive the resolved text of each tag resource and compare it with getString.
 */
package dalroRel;

import telratia.bts.com.telratia.R;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import callBacks.ToolbarCallBack;

/**
 * Puts the shared bar (layout centralise_toolbar) into the activity's support action bar and
 * reports its clicks to the screen as toolBarClick(tag[, text]).
 */
public class CentraliseToolBar {

    private Context context;
    private ToolbarCallBack toolbarCallBack;
    private TextView toolbarStartView, toolbarTitleTxt, toolbarEndView, toolbarUpdateView;
    private EditText toolbarSearchEt;

    /** Screen tag (a *_toolbar string), the activity, its ToolbarCallBack and an optional title. */
    public void toolBarCustom(Object... args) {
        // args[1] must be an AppCompatActivity that has a support action bar; args[3], when
        // present, becomes the title.
        String screen = (String) args[0];
        context = (Context) args[1];
        toolbarCallBack = (ToolbarCallBack) args[2];

        View view = LayoutInflater.from(context).inflate(R.layout.centralise_toolbar, null);
        ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
        // DISPLAY_SHOW_CUSTOM alone hides the default title and home icon, leaving only the
        // inflated view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // After setCustomView the view's parent is the Toolbar, whose content insets are then
        // zeroed so the custom view spans the full width.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);

        toolbarStartView = view.findViewById(R.id.toolbarStartView);
        toolbarTitleTxt = view.findViewById(R.id.toolbarTitleTxt);
        toolbarEndView = view.findViewById(R.id.toolbarEndView);
        toolbarUpdateView = view.findViewById(R.id.toolbarUpdateView);
        toolbarSearchEt = view.findViewById(R.id.toolbarSearchEt);

        // Every screen starts with Back on the start view; the dashboard branch then renames it
        // Menu.
        toolbarStartView.setText("Back");
        if (args.length > 3) {
            toolbarTitleTxt.setText((String) args[3]);
        }
        toolbarStartView.setOnClickListener(click(R.string.start_view));
        toolbarEndView.setOnClickListener(click(R.string.end_view));
        toolbarUpdateView.setOnClickListener(click(R.string.update));

        // Screens other than these three keep the layout's own state for the end view and the
        // search field.
        if (screen.equals(context.getString(R.string.dash_board_toolbar))) {
            toolbarStartView.setText("Menu");
            endView("Search");
            // Only the keyboard's search action sends search_submit with the typed text and
            // consumes the event; other actions fall through to default handling.
            toolbarSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        toolbarCallBack.toolBarClick(context.getString(R.string.search_submit), textView.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
        } else if (screen.equals(context.getString(R.string.edit_profile_toolbar))) {
            endView("Edit");
            // Edit profile opens in view mode.
            changeVisibility(1);
        } else if (screen.equals(context.getString(R.string.notification_toolbar))) {
            endView("Options");
        }
    }

    private void endView(String word) {
        toolbarEndView.setText(word);
        toolbarEndView.setVisibility(View.VISIBLE);
    }

    /**
     * Each listener sends the resolved text of its string resource, read from the stored context
     * at click time.
     */
    private View.OnClickListener click(final int tag) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarCallBack.toolBarClick(context.getString(tag));
            }
        };
    }

    /** Profile: 1 = view mode (Edit shown, Update hidden), 2 = edit mode (Edit hidden, Update shown). */
    public void changeVisibility(int mode) {
        // Modes other than 1 and 2 leave both views as they are.
        if (mode == 1) {
            toolbarEndView.setVisibility(View.VISIBLE);
            toolbarUpdateView.setVisibility(View.GONE);
        } else if (mode == 2) {
            toolbarEndView.setVisibility(View.GONE);
            toolbarUpdateView.setVisibility(View.VISIBLE);
        }
    }

    /** DashBoard: 1 hides the search field and shows the title again; any other mode shows it. */
    public void searchBackgroundVisibility(int mode) {
        if (mode == 1) {
            toolbarSearchEt.setVisibility(View.GONE);
            toolbarTitleTxt.setVisibility(View.VISIBLE);
        } else {
            toolbarTitleTxt.setVisibility(View.GONE);
            toolbarSearchEt.setVisibility(View.VISIBLE);
            // Focus moves into the field once it is shown.
            toolbarSearchEt.requestFocus();
        }
    }
}
