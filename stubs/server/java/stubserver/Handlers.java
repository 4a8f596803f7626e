/*
 * Part of the server stand-in (StubServer): the one list of handler files, one per part or domain. A part
 * adds the paths its jobs call in its own file (e.g. P08LabelHandler.java) and one line here.
 */
package stubserver;

import java.util.List;

final class Handlers {
    static final List<StubServer.Handler> ALL = List.of(
            new CoreHandler(),      // P01: token refresh, OSS token, material list, Aliyun office auth, placeholder images
            new OssHandler(),       // the Aliyun OSS bucket (PutObject, public file URLs)
            new UserHandler(),      // user info (get / update)
            new P13AuthHandler(),   // P13: login, codes, passwords, account bindings
            new P12ContentHandler() // P12: web print sites, simple drawings, oral-arithmetic books and worksheets
    );

    private Handlers() {
    }
}
