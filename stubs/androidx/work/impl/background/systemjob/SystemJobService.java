// Stand-in for androidx.work (work-runtime, on Google's repository, not Maven Central) SystemJobService:
// a stand-in so that androidx/work/impl/utils/ProcessUtils$$ExternalSyntheticApiModelOutline0 compiles; it does no work.
package androidx.work.impl.background.systemjob;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class SystemJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
