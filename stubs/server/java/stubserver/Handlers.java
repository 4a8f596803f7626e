/*
 * Part of the server stand-in (StubServer): the one list of handler files, one per part or domain. A part
 * adds the paths its jobs call in its own file (e.g. LabelHandler.java) and one line under its own part's
 * comment here.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

final class Handlers {
    static final List<StubServer.Handler> ALL = new ArrayList<>();

    static {
        ALL.add(new CoreHandler());      // P01: token refresh, OSS token, material list, Aliyun office auth, placeholder images
        ALL.add(new OssHandler());       // the Aliyun OSS bucket (PutObject, public file URLs)
        ALL.add(new UserHandler());      // user info (get / update)
        // P02
        ALL.add(new MainHandler());   // home index, banners, home tools, app versions
        // P03
        // P04
        ALL.add(new PrinterHandler());   // my printers, printer models, firmware, connection log
        // P05
        // P06
        ALL.add(new DraftsHandler()); // drafts and print history (save, list, delete)
        // P07
        ALL.add(new OfficeHandler()); // the office conversion service (convert to PDF, poll its result)
        // P08
        ALL.add(new LabelHandler());  // label papers, label stickers, label drafts
        // P09
        // P10
        ALL.add(new NoteHandler());   // material columns, QR code resources
        // P11
        ALL.add(new RecognitionHandler()); // text recognition (QR/barcodes), handwriting removal, document crop and enhance
        // P12
        ALL.add(new ContentHandler()); // web print sites, simple drawings, oral-arithmetic books and worksheets
        // P13
        ALL.add(new AuthHandler());   // login, codes, passwords, account bindings
        ALL.add(new MineHandler());   // feedback, help lists, feedback replies, account cancellation
    }

    private Handlers() {
    }
}
