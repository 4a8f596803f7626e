/*
 * Supplies the WAV extractor: e() returns the array from WavExtractor.b(). The other four
 * interface methods each pass this factory and their argument to a static helper on f and return
 * its result unchanged, so any extractors those calls produce depend on f.
 */
package androidx.media3.extractor.wav;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.f;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class a_2 implements ExtractorsFactory {
    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory a(SubtitleParser.Factory factory) {
        return f.d(this, factory);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory b(boolean z) {
        return f.c(this, z);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory c(int i) {
        return f.b(this, i);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] d(Uri uri, Map map) {
        return f.a(this, uri, map);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] e() {
        return WavExtractor.b();
    }
}
