// Stand-in for Play Core's com.google.android.play.core.tasks.Task (Play Core is not served).
// Tasks from the stand-in manager are already complete when returned, so listeners run at once.
package com.google.android.play.core.tasks;

public class Task<ResultT> {
  private final ResultT result;
  private final Exception exception;

  private Task(ResultT result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forException(Exception e) {
    return new Task<>(null, e);
  }

  public boolean isComplete() {
    return true;
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public ResultT getResult() {
    if (exception != null) throw new RuntimeException(exception);
    return result;
  }

  public Exception getException() {
    return exception;
  }

  public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
    if (exception == null) listener.onSuccess(result);
    return this;
  }

  public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
    if (exception != null) listener.onFailure(exception);
    return this;
  }
}
