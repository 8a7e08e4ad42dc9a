/*
 * Holds a page's section index as LiveData and exposes it as text through IndexFormatter, so
 * setIndex(2) yields "2" to observers. The mapping runs only while text has an active observer.
 * setIndex uses setValue, so it must be called on the main thread.
 */
package com.tormetra.newapp.lock.giffoes.pager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

public final class PageViewModel extends ViewModel {
    private final MutableLiveData<Integer> index;
    private final LiveData<String> text;

    public PageViewModel() {
        index = new MutableLiveData<>();

        text = Transformations.map(index, IndexFormatter.instance::apply);
    }

    public final LiveData<String> getText() {
        return text;
    }

    public final void setIndex(int index) {
        this.index.setValue(index);
    }
}
