/*
 * Runs one web request off the UI thread and hands the reply to a ServiceInterface. The
 * constructor records the URL, optional post parameters and listener. execute then runs three
 * steps in order. onPreExecute shows a blocking progress dialog only when the six-argument
 * constructor was given true. doInBackground calls WebServiceHandler.makeServiceCall.
 * onPostExecute runs on the UI thread, closes the dialog and calls the listener.
 */
package scriptlog.hanumanchalisa.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

public class BackGroundTask extends AsyncTask<Void, Integer, Void> {

    Context context;
    boolean showDialog = false;
    ProgressDialog dialog;
    String url;
    String msg;
    String response;
    ServiceInterface listener;
    HashMap<String, String> postDataParams;

    /**
     * Leaves postDataParams null and showDialog false.
     */
    public BackGroundTask(String url, final String msg, final Context context, ServiceInterface listener) {
        this.context = context;
        this.url = url;
        this.msg = msg;
        this.listener = listener;
        Log.d("Trellis", url);
    }

    public BackGroundTask(String url, final String msg, final Context context, HashMap<String, String> postDataParams,ServiceInterface listener) {
        this.context = context;
        this.url = url;
        this.msg = msg;
        this.listener = listener;
        this.postDataParams = postDataParams;
        Log.d("Trellis", url);
    }

    public BackGroundTask(String url, final String msg, final Context context, HashMap<String, String> postDataParams, ServiceInterface listener,boolean showDialog){
        this.context = context;
        this.url = url;
        this.msg = msg;
        this.listener = listener;
        this.postDataParams = postDataParams;
        this.showDialog=showDialog;
        Log.d("Trellis", url);
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {

        try{
            // Any exception is printed and swallowed, leaving response null, so listeners must
            // accept a null reply.
            response = WebServiceHandler.makeServiceCall(url, postDataParams);
        }catch (Exception e){e.printStackTrace();}

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        System.out.print("\nServer response of " + url + "\nresponse is" + response);
        if(dialog!=null&&dialog.isShowing()){
            dialog.cancel();
        }
        // Called on every completion, failed or not, so listener must not be null.
        listener.onTaskComplete(response);
    }
}
