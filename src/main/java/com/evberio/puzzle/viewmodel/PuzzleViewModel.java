/*
 * Holds two LiveData streams for the puzzle screen, one for a sticker list and one for a single
 * built sticker. loadStickers and createSticker hand their arguments, plus the matching holder, to
 * the repository so results can be posted into it. getStickers and getSticker return those same
 * holders as read-only LiveData, so observers see every value posted there.
 */
package com.evberio.puzzle.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evlalor.Sticker;
import com.evlalor.StickerBean;
import com.evberio.puzzle.repository.PuzzleRepository;

import java.util.List;

public class PuzzleViewModel extends ViewModel {

    private PuzzleRepository repository;
    private MutableLiveData<List<StickerBean>> stickerList;
    private MutableLiveData<Sticker> sticker;

    public PuzzleViewModel(){
        repository = new PuzzleRepository();
        stickerList = new MutableLiveData<>();
        sticker = new MutableLiveData<>();
    }

    /**
     * Each call reuses the one stickerList holder, so observers of getStickers see successive
     * loads on the same stream.
     */
    public void loadStickers(List<String> key) {
        repository.loadStickers(key, stickerList);
    }

    public void createSticker(String path, String originPath, int position, float rotation, float[] cropRect, int filterImagePosition, int filterTextPosition) {
        repository.loadSticker(path, originPath, position, rotation, cropRect, filterImagePosition, filterTextPosition, sticker);
    }

    public LiveData<List<StickerBean>> getStickers(){
        return stickerList;
    }

    public LiveData<Sticker> getSticker(){
        return sticker;
    }
}
