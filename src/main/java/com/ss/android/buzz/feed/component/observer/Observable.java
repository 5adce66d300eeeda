/*
 * Generic subject interface; observers of Action or any supertype can be added and removed, and
 * getMObserverList returns an ArrayList of observers.
 */
package com.ss.android.buzz.feed.component.observer;

import java.util.ArrayList;

public interface Observable<Action> {
    void addObserver(Observer<? super Action> observer);

    ArrayList<Observer<Action>> getMObserverList();

    void removeObserver(Observer<? super Action> observer);
}
