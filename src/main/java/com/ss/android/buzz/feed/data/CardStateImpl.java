/*
 * Mutable card state that holds a status text and a card status. The text has a getter and a
 * setter, while the status has only a getter here, although both fields are public.
 */
package com.ss.android.buzz.feed.data;

public final class CardStateImpl implements ICardState {
    public String statusText;
    public CardStatus cardStatus;

    @Override // com.ss.android.buzz.feed.data.ICardState
    public String getStatusText() {
        return this.statusText;
    }

    @Override // com.ss.android.buzz.feed.data.ICardState
    public void setStatusText(String text) {
        this.statusText = text;
    }

    @Override // com.ss.android.buzz.feed.data.ICardState
    public CardStatus getStatus() {
        return this.cardStatus;
    }
}
