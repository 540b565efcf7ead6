/*
 * Handler runnable that calls upload; one instance allows removeCallbacks to cancel it.
 */
package com.lansavik.stats;

class UploadTask implements Runnable {
    final StatisManager owner;

    UploadTask(StatisManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.upload();
    }
}
