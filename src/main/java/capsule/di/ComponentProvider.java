package capsule.di;

import android.app.Activity;
import io.reactivex.Single;

/**
 * Contract for any holder that can return the current activity.
 */
public interface ComponentProvider {

  Single<Activity> getActivity();
}
