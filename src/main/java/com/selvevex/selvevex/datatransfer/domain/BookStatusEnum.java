/*
 * Defines three book states, each holding the Android string resource id that getName returns.
 */
package com.selvevex.selvevex.datatransfer.domain;

import com.selvevex.selvevex.R;

public enum BookStatusEnum {
    UNFINISHED(R.string.unfinished),
    FINISHED(R.string.finished),
    CANCELED(R.string.canceled);

    private int name;

    BookStatusEnum(int name) {
        this.name = name;
    }

    public int getName() {
        return name;
    }

}
