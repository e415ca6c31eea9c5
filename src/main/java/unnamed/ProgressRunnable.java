/*
 * Carries a byte count posted by ImageRequest.updateProgress; its run method has an empty body.
 */
package unnamed;

final class ProgressRunnable implements Runnable {

    final ImageRequest request;
    private final long progress;

    ProgressRunnable(ImageRequest request, long progress) {
        this.request = request;
        this.progress = progress;
    }

    @Override
    public final void run() {
    }
}
