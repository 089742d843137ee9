/*
 * Binds to MainService through the application context and passes connection and disconnection on
 * to the ActivityCallbacks given to bind. The bound flag holds whether bindService accepted the
 * binding, and unbind releases it at most once; the IBinder received on connection is not used.
 */
package app.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syrelio.client.MainService;

public class MainServiceConnection implements ServiceConnection {

    private final Context context;
    private final Context appContext;

    private boolean bound;
    private ActivityCallbacks pendingCallback;

    public MainServiceConnection(Context c) {
        context = c;
        // Binding through the application context keeps the binding independent of the context
        // that created this object.
        appContext = context.getApplicationContext();
        bound = false;
    }

    public void bind(ActivityCallbacks c) {
        pendingCallback = c;
        // BIND_AUTO_CREATE starts the service if needed; a false return means there is no binding,
        // so unbind skips unbindService.
        bound = appContext.bindService(new Intent(context, MainService.class), this, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if(bound) {
            bound = false;
            appContext.unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        if(pendingCallback != null) {
            pendingCallback.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        if(pendingCallback != null) {
            pendingCallback.onDisconnected();
        }
    }
}
