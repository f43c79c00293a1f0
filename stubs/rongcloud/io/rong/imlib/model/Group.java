// Stand-in for the RongCloud IM SDK (the cloud IM service can't be reached here), written from the
// app's callers. A group chat as the chat screens show it.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private String id;
    private String name;
    private Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public Uri getPortraitUri() { return portraitUri; }
}
