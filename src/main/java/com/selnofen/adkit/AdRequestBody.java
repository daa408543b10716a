/*
 * Holds the body's parts in nested classes: ImpBean with its PropertyBean for each placement,
 * DeviceBean with GeoBean, ExtBeanX, and AppBean with ExtBeanXXX. The classes offer setters and
 * only one getter, so a caller fills them in and then writes the body out. Primitive fields are
 * never null, so any int, long, float or double left unset holds 0 rather than being absent.
 */
package com.selnofen.adkit;

import java.util.List;

/**
 * The JSON body of an ad request: one impression per placement, the device and the app.
 */
public class AdRequestBody {

    /**
     * Request id, set by the caller; it has no getter.
     */
    private String id;
    private List<ImpBean> imp;
    private DeviceBean device;
    private ExtBeanX ext;
    private AppBean app;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The only getter. It returns the same list that setImp stored, not a copy.
     */
    public List<ImpBean> getImp() {
        return imp;
    }

    public void setImp(List<ImpBean> imp) {
        this.imp = imp;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setExt(ExtBeanX ext) {
        this.ext = ext;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    /**
     * One impression: which app key and placement are asked for, whether deep links can be opened,
     * and the slot's properties.
     */
    public static class ImpBean {
        private String id;
        private String appKey;
        private String adPlacementID;
        /**
         * An int here, while AdParams.isSupportDeeplink is a boolean, so whoever builds the body
         * chooses which number stands for each value.
         */
        private int isSupportDeeplink;
        private PropertyBean property;

        public void setId(String id) {
            this.id = id;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAdPlacementID(String adPlacementID) {
            this.adPlacementID = adPlacementID;
        }

        public void setIsSupportDeeplink(int isSupportDeeplink) {
            this.isSupportDeeplink = isSupportDeeplink;
        }

        public void setProperty(PropertyBean property) {
            this.property = property;
        }

        /**
         * The slot's size and the kinds of ad it accepts.
         */
        public static class PropertyBean {
            private int w;
            private int h;
            /**
             * html5, adType and gdt are all Strings here, while AdParams holds html5 and gdt as
             * booleans, so the caller sets their text form.
             */
            private String html5;
            private String adType;
            private String gdt;

            public void setW(int w) {
                this.w = w;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setHtml5(String html5) {
                this.html5 = html5;
            }

            public void setAdType(String adType) {
                this.adType = adType;
            }

            public void setGdt(String gdt) {
                this.gdt = gdt;
            }
        }
    }

    /**
     * The device the request comes from, with its network and, through geo, its location.
     */
    public static class DeviceBean {
        private String ua;
        private String ip;
        private String did;
        private String dpid;
        private String make;
        private String model;
        private String os;
        private String osv;
        private String carrier;
        /**
         * A number whose values are chosen by the caller; when it is not set it stays 0.
         */
        private int connectiontype;
        private GeoBean geo;

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setDpid(String dpid) {
            this.dpid = dpid;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public void setConnectiontype(int connectiontype) {
            this.connectiontype = connectiontype;
        }

        public void setGeo(GeoBean geo) {
            this.geo = geo;
        }

        /**
         * Coordinates as doubles; a geo that is set with no values reads 0.0 and 0.0.
         */
        public static class GeoBean {
            private double lat;
            private double lon;

            public void setLat(double lat) {
                this.lat = lat;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }
        }
    }

    /**
     * Extra data sent beside the device: mac, w, h, density and ts.
     */
    public static class ExtBeanX {
        private String mac;
        private int w;
        private int h;
        /**
         * A float, so a density such as 2.75 keeps its fraction.
         */
        private float density;
        private long ts;

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setDensity(float density) {
            this.density = density;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }
    }

    /**
     * The app that sends the request; its ext holds the sdk, market, videoid and appver values.
     */
    public static class AppBean {
        private String name;
        private ExtBeanXXX ext;

        public void setName(String name) {
            this.name = name;
        }

        public void setExt(ExtBeanXXX ext) {
            this.ext = ext;
        }

        public static class ExtBeanXXX {
            private String sdk;
            private String market;
            /**
             * A String, the same type as AdParams.videoId, so it can be passed on without
             * converting.
             */
            private String videoid;
            private String appver;

            public void setSdk(String sdk) {
                this.sdk = sdk;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public void setVideoid(String videoid) {
                this.videoid = videoid;
            }

            public void setAppver(String appver) {
                this.appver = appver;
            }
        }
    }
}
