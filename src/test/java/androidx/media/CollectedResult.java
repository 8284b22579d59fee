package androidx.media;

import android.support.v4.media.MediaBrowserCompat;
import java.util.List;

/** Test helper: a browse result that keeps what the service sends (Result's constructor is package-private). */
public class CollectedResult extends MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> {
    public List<MediaBrowserCompat.MediaItem> items;

    public CollectedResult() {
        super("test");
    }

    @Override
    void onResultSent(List<MediaBrowserCompat.MediaItem> result) {
        items = result;
    }
}
