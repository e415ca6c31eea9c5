/*
 * Clears the request's task tag on its handler thread after a failed load.
 */
package unnamed;

final class FailRunnable implements Runnable {

    final ImageRequest request;

    FailRunnable(ImageRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.setTag(null);
    }
}
