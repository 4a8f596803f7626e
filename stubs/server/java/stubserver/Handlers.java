/*
 * Part of the server stand-in (StubServer): the one list of handler files, one per domain. Each domain's
 * paths are in its own file (e.g. LabelHandler.java), with one line here.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

final class Handlers {
    static final List<StubServer.Handler> ALL = new ArrayList<>();

    static {
        ALL.add(new CoreHandler());      // token refresh, OSS token, material list, Aliyun office auth, placeholder images
        ALL.add(new OssHandler());       // the Aliyun OSS bucket (PutObject, public file URLs)
        ALL.add(new UserHandler());      // user info (get / update)
        ALL.add(new MainHandler());      // home index, banners, home tools, app versions
        ALL.add(new PrinterHandler());   // my printers, printer models, firmware, connection log
        ALL.add(new DraftsHandler());    // drafts and print history (save, list, delete)
        ALL.add(new OfficeHandler());    // the office conversion service (convert to PDF, poll its result)
        ALL.add(new LabelHandler());     // label papers, label stickers, label drafts
        ALL.add(new NoteHandler());      // material columns, QR code resources
        ALL.add(new RecognitionHandler()); // text recognition (QR/barcodes), handwriting removal, document crop and enhance
        ALL.add(new ContentHandler());   // web print sites, simple drawings, oral-arithmetic books and worksheets
        ALL.add(new AuthHandler());      // login, codes, passwords, account bindings
        ALL.add(new MineHandler());      // feedback, help lists, feedback replies, account cancellation
    }

    private Handlers() {
    }
}
