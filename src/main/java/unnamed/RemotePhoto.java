package unnamed;

import java.util.Objects;

/** A photo the server has; url may be null when none was uploaded. */
public class RemotePhoto implements PhotoModel {
    public final String url;

    public RemotePhoto(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the urls match, two nulls included, so the new instance made on each render
        // equals the previous one.
        return o instanceof RemotePhoto && Objects.equals(url, ((RemotePhoto) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }
}
