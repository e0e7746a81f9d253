package tasks;

/** A BackgroundTask of one parameter and a result, with no progress. */
public abstract class BaseAsyncTask<Params, Result> extends BackgroundTask<Params, Void, Result> {
}
