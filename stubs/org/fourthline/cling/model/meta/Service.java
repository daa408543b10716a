// Stand-in for Cling (org.fourthline.cling), which no registry serves: a device's AVTransport
// service. A renderer is a device, which is not rebuilt: this keeps what it was told to play and
// its transport state, and counts the position on the app's clock while it plays. Tests read
// getTransportURI and getTransportState.
package org.fourthline.cling.model.meta;

import android.os.SystemClock;

import org.fourthline.cling.model.types.ServiceType;

public class Service {
    private final Device device;
    private final ServiceType serviceType;
    private String transportURI;
    private String metadata;
    private String transportState = "NO_MEDIA_PRESENT";
    private long elapsedMs;
    private long playingSince;

    public Service(Device device, ServiceType serviceType) {
        this.device = device;
        this.serviceType = serviceType;
    }

    public Device getDevice() {
        return device;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public synchronized String getTransportURI() {
        return transportURI;
    }

    public synchronized String getMetadata() {
        return metadata;
    }

    /** NO_MEDIA_PRESENT, STOPPED, PLAYING or PAUSED_PLAYBACK. */
    public synchronized String getTransportState() {
        return transportState;
    }

    public synchronized boolean setTransportURI(String uri, String metadata) {
        if (uri == null || uri.isEmpty()) {
            return false;
        }
        this.transportURI = uri;
        this.metadata = metadata;
        elapsedMs = 0;
        transportState = "STOPPED";
        return true;
    }

    public synchronized boolean play() {
        if (transportURI == null) {
            return false;
        }
        if (!"PLAYING".equals(transportState)) {
            playingSince = SystemClock.uptimeMillis();
            transportState = "PLAYING";
        }
        return true;
    }

    public synchronized boolean pause() {
        if (!"PLAYING".equals(transportState)) {
            return false;
        }
        elapsedMs = elapsedMs();
        transportState = "PAUSED_PLAYBACK";
        return true;
    }

    public synchronized boolean stop() {
        elapsedMs = 0;
        transportState = transportURI == null ? "NO_MEDIA_PRESENT" : "STOPPED";
        return true;
    }

    /** target is "H:MM:SS". */
    public synchronized boolean seek(String target) {
        String[] parts = target.split(":");
        if (transportURI == null || parts.length != 3) {
            return false;
        }
        elapsedMs = (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2])) * 1000;
        playingSince = SystemClock.uptimeMillis();
        return true;
    }

    /** The position in the track, "H:MM:SS". */
    public synchronized String relTime() {
        long s = elapsedMs() / 1000;
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private long elapsedMs() {
        return "PLAYING".equals(transportState) ? elapsedMs + SystemClock.uptimeMillis() - playingSince : elapsedMs;
    }
}
