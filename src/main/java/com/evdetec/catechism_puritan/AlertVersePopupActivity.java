package com.evdetec.catechism_puritan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evdetec.common.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class takes a scripture reference, queries the web service for HTML formatted text,
 * removes the ESV copyright logo if present, and displays it.
 */
public class AlertVersePopupActivity extends Activity implements IVerseIntentProcessor {

    public static final String sKEY = "verse";
    private WebView mWebViewBody;
    private ProgressBar mProgressBar;
    private static final String htmlTemplate = "<html><head><style type=\"text/css\">body {color:black; background-color: #00FFFFFF;} a:link {color:red;} a:visited {color:blue;} </style>%s</head><body>%s</body></html>";
    private static final String htmlFailedAlert = "<br/>Could not retrieve passage at this time.<br/><br/>This could possibly occur due to weak or no wireless signal or the Crossway ESV service being unreachable at this time.<br/><br/>Please try again later.<br/><br/><br/>";
    private static final String sEsvApiV3Token = "YOUR_ESV_API_TOKEN";
    private static final String esvCopyrightBlock = "<p>(<a href=\"http://www.esv.org\" class=\"copyright\">ESV</a>)</p>";

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set the theme before calling the base onCreate
        this.setActivityTheme(this);

        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_webview);

        mWebViewBody = findViewById(R.id.wv_dummy);
        mWebViewBody.getSettings().setSupportZoom(true);
        mWebViewBody.getSettings().setBuiltInZoomControls(true);
        mProgressBar = findViewById(R.id.progressBar1);

        // The lookup starts at once. A missing URI or a foreign scheme leaves the web view empty.
        getVerseArgumentsAndLaunchTask(getIntent());
    }

    /**
     * Runs on the background thread. On HTTP 200 it returns the response body. On any other
     * status, an unknown host or any other I/O error it returns a short error object with no
     * "passages" key, which jsonToHtml turns into the failure notice. It returns null if the query
     * cannot be decoded for logging.
     */
    private String httpsEsvGET(String bibleExpressionForUrl) {
        // TODO: Double-check the thread-safety of this task

        StringBuilder server_response = new StringBuilder();

        String verseQuery = getApiUrl(bibleExpressionForUrl);
        HttpURLConnection urlConnection = null;

        try {
            // Logs the readable query URL, decoded with the same ISO-8859-1 charset getApiUrl
            // encoded it with.
            LogHelper.d(URLDecoder.decode(verseQuery, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        try {
            URL url = new URL(verseQuery);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept", "application/json");
            // The token is sent as "Token " plus the value in the Authorization header.
            urlConnection.setRequestProperty("Authorization", "Token " + sEsvApiV3Token);
            urlConnection.connect();

            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Failed : HTTP error code : "
                        + urlConnection.getResponseCode());
            }

            BufferedReader responseBuffer = new BufferedReader(
                    new InputStreamReader((urlConnection.getInputStream())));

            String output;
            // readLine drops line breaks, so the lines are joined with none. JSON needs no raw
            // newlines, because newlines inside strings are escaped.
            while ((output = responseBuffer.readLine()) != null) {
                server_response.append(output);
            }
        } catch (UnknownHostException e) {
            LogHelper.e("Error: Could not reach ESV service", e);
            server_response = new StringBuilder("{ Exception : [ \"ESV service could not be reached\" ] }");
        } catch (IOException e) {
            LogHelper.e("Error during html call: ", e);
            server_response = new StringBuilder("{ Exception : \"General IOException\"}");
        } finally {
            // Disconnect runs on every path, including the error cases.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return server_response.toString();
    }

    /**
     * Puts the ISO-8859-1 URL-encoded passage into the format slot of the ESVPOPUP URL; e.g. "John
     * 3:16" becomes "John+3%3A16". Returns "" if the charset is unsupported.
     */
    private String getApiUrl(String s) {
        String url = "";
        try {
            url = String.format(Reader.ESVPOPUP.getUrl(), URLEncoder.encode(s, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Serializes a DOM back to markup with a default identity transformer. Returns null if the
     * transform fails.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public String getStringFromDocument(Document doc) {
        try {
            DOMSource domSource = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, result);
            return writer.toString();
        } catch (TransformerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no view consumes closes the popup. Every event is reported as
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                finish();
                break;
        }
        return true;
    }

    /**
     * Updates the text of the scripture text body area.
     *
     * @param text string containing text to display
     */
    private void setText(String text) {
        mWebViewBody.getSettings().setDefaultTextEncodingName("utf-8");
        // The content is a string with an explicit utf-8 charset. A null base URL gives relative
        // links no base to resolve against.
        mWebViewBody.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        mWebViewBody.setClickable(true);
    }

    // Returns reformatted HTML, or a failure notice if the response is invalid
    private String jsonToHtml(String jsonResponse) {

        // All "passages" entries go under one <html> root so cleanHtml can parse them as a single
        // XML document. A reply without "passages", or one that is not valid JSON, gives the
        // wrapped failure notice.
        try {
            LogHelper.d(jsonResponse);
            JSONObject jsonRoot = new JSONObject(jsonResponse);

            if (jsonRoot.has("passages")) {
                JSONArray jsonPassageArray = jsonRoot.getJSONArray("passages");

                StringBuilder htmlPassageStringBuilder = new StringBuilder("<html>");

                for (int idx = 0; idx < jsonPassageArray.length(); idx++) {
                    htmlPassageStringBuilder.append(jsonPassageArray.get(idx).toString());
                }
                htmlPassageStringBuilder.append("</html>");

                return cleanHtml(htmlPassageStringBuilder.toString());
            } else {
                return formatHtml(htmlFailedAlert);
            }
        } catch (JSONException e) {
            LogHelper.e("Invalid JSON response from Crossway ESV service", e);
            LogHelper.e("Response received: %s", jsonResponse);
            return formatHtml(htmlFailedAlert);
        }
    }

    // Returns reformatted HTML, or the original HTML if errors encountered
    private String cleanHtml(String htmlDoc) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not expand entity references from the remote document
        dbf.setExpandEntityReferences(false);

        // Strict XML parsing needs well-formed markup. Any failure returns htmlDoc unchanged,
        // without the appended attribution block.
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource(new StringReader(htmlDoc));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            // The list is live: removing a paragraph drops its link from it, so walk it backwards.
            NodeList nodelist = doc.getElementsByTagName("a");
            for (int i = nodelist.getLength() - 1; i >= 0; i--) {
                Node node = nodelist.item(i);
                Element element = (Element) node;

                String className = element.getAttribute("class");
                if ("copyright".equals(className)) {
                    Node paragraph = node.getParentNode();
                    paragraph.getParentNode().removeChild(paragraph);
                }
            }

            // One fixed ESV attribution paragraph is appended after the document, so it appears
            // once however many passages were returned.
            htmlDoc = getStringFromDocument(doc) + esvCopyrightBlock;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return htmlDoc;
    }

    @Override
    public String formatHtml(String htmlContent) {
        String webViewHtmlTextStyle = "";

        // The empty style string fills the first %s inside <head>; the content fills <body>.
        return String.format(htmlTemplate, webViewHtmlTextStyle, htmlContent);
    }

    /**
     * No theme is applied to this activity.
     *
     * @param activity activity object for background and text color change
     */
    @Override
    public void setActivityTheme(Activity activity) {
    }

    /**
     * Reads the lookup verse expression sent from the calling activity and, if present,
     * launches the lookup task.
     *
     * @param intent the activity intent provided by a calling Activity
     */
    @Override
    public void getVerseArgumentsAndLaunchTask(Intent intent){
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            // Only URIs with this scheme start a lookup. The passage comes from the "verse" query
            // parameter, and getQueryParameter returns it already decoded.
            if ("com.evdetec.ParseVerse".equals(scheme)) {
                String biblePassage = uri.getQueryParameter(AlertVersePopupActivity.sKEY);
                EsvAsyncTask esvTask = new EsvAsyncTask(biblePassage);
                // An AsyncTask runs only once, so each request builds a new task. execute is
                // called from the UI thread here.
                esvTask.execute();
            }
        }
    }

    /**
     * AsyncTask executes a bible passage lookup to the ESV web service and displays an HTML-formatted
     * document passage in the previously retrieved web view.
     */
    private class EsvAsyncTask extends AsyncTask<Void, Void, Void> {
        private final String mBiblePassageExpression;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask orders these two steps,
         * so no locking is used.
         */
        StringBuilder serverResponse;
        private ProgressDialog mProgressDialog;

        EsvAsyncTask(String verseExpression) {
            mBiblePassageExpression = verseExpression;
        }

        /**
         * Runs on the UI thread before doInBackground().
         */
        @Override
        protected void onPreExecute() {

            setText("<html><body><br /><br />Retrieving Bible text...<br /><br /><br /></body></html>");
            // On API 11 and later a transparent ProgressDialog shows over the placeholder text. On
            // older versions the web view is swapped for the progress bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mProgressDialog = new ProgressDialog(AlertVersePopupActivity.this, R.style.TransparentProgressDialogTheme);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();
            } else {
                mWebViewBody.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Runs on a background thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            serverResponse = new StringBuilder(httpsEsvGET(mBiblePassageExpression));
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground() finishes.
         */
        @Override
        protected void onPostExecute(Void result) {
            LogHelper.d("https JSON response: " + serverResponse.toString());

            String htmlDocument =  jsonToHtml(serverResponse.toString());

            // Hides whichever progress indicator onPreExecute showed for this API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } else {
                mWebViewBody.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

            // A null document falls back to the failure notice.
            setText(formatHtml(htmlDocument != null ? htmlDocument : htmlFailedAlert));
            LogHelper.d("Reformatted HTML: %s", htmlDocument);

            // TODO: Consider optional write to file
        }
    }
}
