/*
 * Callback that receives a finished request's reply, which may be null.
 */
package scriptlog.hanumanchalisa.common;

public interface ServiceInterface {
    Void onTaskComplete(String response);
}
