/*
 * A small browser screen: an address field with suggestions above an RdWebView. submitInput is the
 * single path that loads a page. It reads the field, turns text that is not a URL into a search
 * URL, records new entries in the suggestion history and loads the result. It runs once in
 * onCreate with the home URL, then again on a picked suggestion or the keyboard's Go action.
 * Page-start callbacks write the current URL back into the field, and back presses walk the web
 * history before leaving.
 */
package com.dordetro.demo.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.dordetro.uisdk.base.BaseActivity;
import com.dordetro.web.RdWebView;
import com.jwr.folderlock.R;
import com.alvaza.base.lib.utils.InputUtls;

import java.util.ArrayList;
import java.util.List;

public class BrowserActivity extends BaseActivity {
    AutoCompleteTextView urlInput;
    RdWebView webView;
    private ArrayAdapter<String> suggestionAdapter;
    /**
     * Put into the field in onCreate and loaded by the first submitInput call.
     */
    private  final String homeUrl="https://www.google.com";
    private final String searchUrlPrefix="https://www.google.com/search?q=";
    private  List<String> history=new ArrayList<>();







    public static  void start(Context context,int requestCode){
        context.startActivity(new Intent(context,BrowserActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_layout);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        urlInput=findViewById(R.id.etContent);
        webView=findViewById(R.id.webView);
        urlInput.setText(homeUrl);

        // Keeps the field in step with redirects and followed links, with the cursor placed after
        // the URL.
        webView.setCallBack(new RdWebView.PageStartListener() {
            @Override
            public void onPageStarted(String url) {
                urlInput.setText(url);
                urlInput.setSelection(url.length());
            }
        });

        initSuggestions();

        //load initial url
        submitInput();

        // AutoCompleteTextView writes the chosen suggestion into the field before calling this
        // listener, so submitInput loads that entry.
        urlInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                submitInput();
                InputUtls.hideKeyboard(urlInput);
            }
        });


        urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Go action is handled and consumed. Other actions return false so the
                // default behavior still runs.
                if (actionId== EditorInfo.IME_ACTION_GO){
                    submitInput();
                    InputUtls.hideKeyboard(urlInput);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The adapter wraps the history list, so these three seeds are the first suggestions and later
     * submissions grow the same list.
     */
    private void initSuggestions() {
        // init suggestions
        history.add("https://www.google.com");
        history.add("https://www.youtube.com");
        history.add("https://www.baidu.com");
        suggestionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history);
        urlInput.setAdapter(suggestionAdapter);
    }



    private void submitInput() {
        String input = urlInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        if (!input.startsWith("https://") && !input.startsWith("http://")) {
            input = searchUrlPrefix + Uri.encode(input);
        }
        // Writes back the possibly rewritten URL so the field shows exactly what is being loaded.
        urlInput.setText(input);
        urlInput.setSelection(input.length());
        // Only inputs not already in history are added to the suggestions. The adapter holds the
        // history list itself, so its add stores the input there.
        if (!history.contains(input)) {
            if (suggestionAdapter!=null){
                suggestionAdapter.add(input);
            } else {
                history.add(input);
            }
        }
        webView.loadUrl(input);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and closes the screen only when no earlier
        // page is left.
        if ( webView.canGoBack()) {
            webView.goBack();
        } else  {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The web view is paused and resumed together with the activity, and destroy in onDestroy
        // releases it after the screen is gone.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
