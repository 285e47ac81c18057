package com.jalbetro.onehit.messages;

import com.jalbetro.onehit.Letter;

/**
 * Fresh test data: local letters.
 */
final class Fresh {

    private Fresh() {
    }

    /** An unread text letter as the local LETTER table keeps it. */
    static Letter letter(String id, String content, String from, String fromName, String to, String toName,
                         String time, String owner) {
        return new Letter(id, content, from, "", fromName, to, toName, "", "1", time, false, false, owner);
    }
}
