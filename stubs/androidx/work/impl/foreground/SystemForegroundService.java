// Stand-in for androidx.work (work-runtime, on Google's repository, not Maven Central) SystemForegroundService:
// a stand-in so that androidx/work/impl/utils/ProcessUtils$$ExternalSyntheticApiModelOutline0 compiles; it does no work.
package androidx.work.impl.foreground;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SystemForegroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
