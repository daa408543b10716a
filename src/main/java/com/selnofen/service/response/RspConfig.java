/*
 * Holds the app config reply under data, split into four parts: general, a single installation id;
 * upgrade, with show and force flags, a target version, tip and url; ad, with ad providers and
 * per-page ad configs; and pages, a tree of page entries. Only PagesBean is Serializable and only
 * its id has a setter, so a page entry is the one object here that can be Java-serialized or
 * changed after it is built. RspAdUpdate reuses AdBeanX, so any change to the ad classes changes
 * both replies.
 */
package com.selnofen.service.response;

import java.io.Serializable;
import java.util.List;

public class RspConfig {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each of the four parts is a separate object that may be null on its own, so a caller reading
     * upgrade must check it before calling isShow_upgrade.
     */
    public static class DataBean {

        private GeneralBean general;
        private UpgradeBean upgrade;
        private AdBeanX ad;
        private List<PagesBean> pages;

        public GeneralBean getGeneral() {
            return general;
        }

        public UpgradeBean getUpgrade() {
            return upgrade;
        }

        public AdBeanX getAd() {
            return ad;
        }

        public List<PagesBean> getPages() {
            return pages;
        }

        public static class GeneralBean {

            /**
             * installation_id is an int, so 0 is both a real value and what an unset field holds.
             */
            private int installation_id;

            public int getInstallation_id() {
                return installation_id;
            }
        }

        public static class UpgradeBean {

            /**
             * show_upgrade and force_upgrade are separate flags, so force_upgrade may be true
             * while show_upgrade is false; this class does not tie the two together.
             */
            private boolean show_upgrade;
            private boolean force_upgrade;
            /**
             * target_version is a string, so comparing it with an installed version needs parsing
             * by the caller.
             */
            private String target_version;
            private String upgrade_tip;
            private String upgrade_url;

            public boolean isShow_upgrade() {
                return show_upgrade;
            }

            public boolean isForce_upgrade() {
                return force_upgrade;
            }

            public String getTarget_version() {
                return target_version;
            }

            public String getUpgrade_tip() {
                return upgrade_tip;
            }

            public String getUpgrade_url() {
                return upgrade_url;
            }
        }

        /**
         * Serializable, and pages holds more PagesBean, so a page can nest sub-pages to any depth;
         * serializing one page writes its whole subtree, and the runtime list type must be
         * serializable too.
         */
        public static class PagesBean implements Serializable {

            private int id;
            private int type;
            private String alias;
            private String name;
            private String icon;
            private String icon_selected;
            private String url;
            /**
             * pages refers back to this same class, which forms the tree; a leaf may have null or
             * empty pages, so code that walks the tree must handle both.
             */
            private List<PagesBean> pages;

            public int getId() {
                return id;
            }

            /**
             * setId is the only setter in RspConfig, so id is the only field a caller can change
             * after a page is built.
             */
            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public String getAlias() {
                return alias;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getIcon_selected() {
                return icon_selected;
            }

            public String getUrl() {
                return url;
            }

            public List<PagesBean> getPages() {
                return pages;
            }
        }

        /**
         * Ads come in two lists: providers, each an id, a provider int and app_id and app_key
         * strings, and configs, each tying a page string and a type string to one AdBean.
         */
        public static class AdBeanX {

            private List<ProvidersBean> providers;
            private List<ConfigsBean> configs;

            public List<ProvidersBean> getProviders() {
                return providers;
            }

            public List<ConfigsBean> getConfigs() {
                return configs;
            }

            /**
             * UnitsBean.provider_id is an int and no object reference joins a unit to a provider,
             * so a caller must look one up in this list by an int field.
             */
            public static class ProvidersBean {

                private int id;
                private int provider;
                private String app_id;
                private String app_key;

                public int getId() {
                    return id;
                }

                public int getProvider() {
                    return provider;
                }

                public String getApp_id() {
                    return app_id;
                }

                public String getApp_key() {
                    return app_key;
                }
            }

            /**
             * page and type are free strings, so a lookup by page must compare strings exactly;
             * each config holds one AdBean.
             */
            public static class ConfigsBean {

                private String page;
                private String type;
                private AdBean ad;

                public String getPage() {
                    return page;
                }

                public String getType() {
                    return type;
                }

                public AdBean getAd() {
                    return ad;
                }

                public static class AdBean {

                    private int id;
                    private String name;
                    /**
                     * refresh_interval is a bare int; 0 is also what an unset field holds, so a
                     * caller cannot tell zero from absent.
                     */
                    private int refresh_interval;
                    /**
                     * An ad can hold several units, each with its own provider_id, placement and
                     * two optional content objects.
                     */
                    private List<UnitsBean> units;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public int getRefresh_interval() {
                        return refresh_interval;
                    }

                    public List<UnitsBean> getUnits() {
                        return units;
                    }

                    public static class UnitsBean {

                        private int id;
                        private String name;
                        private int type;
                        private int provider_id;
                        private String placement_id;
                        private int placement_type;
                        /**
                         * customBean is the one camelCase name among snake_case fields, so a
                         * mapper that matches keys to field names looks for the key customBean.
                         */
                        private CustomBean customBean;
                        /**
                         * customBean and iva are both optional here, so either may be null on a
                         * given unit.
                         */
                        private IvaBean iva;

                        public int getId() {
                            return id;
                        }

                        public String getName() {
                            return name;
                        }

                        public int getType() {
                            return type;
                        }

                        public int getProvider_id() {
                            return provider_id;
                        }

                        public String getPlacement_id() {
                            return placement_id;
                        }

                        public int getPlacement_type() {
                            return placement_type;
                        }

                        public CustomBean getCustomBean() {
                            return customBean;
                        }

                        public IvaBean getIva() {
                            return iva;
                        }

                        /**
                         * Describes content through strings and int codes: content_url with
                         * content_type and duration, click_url and show_url, jump_type with
                         * jump_url, and app_name with bundle_id; these classes do not read
                         * content_type, jump_type or action.
                         */
                        public static class CustomBean {

                            private String name;
                            private String description;
                            private String content_url;
                            private int content_type;
                            private int duration;
                            private String click_url;
                            private String show_url;
                            private int jump_type;
                            private String jump_url;
                            private int action;
                            private String app_name;
                            private String bundle_id;

                            public String getName() {
                                return name;
                            }

                            public String getDescription() {
                                return description;
                            }

                            public String getContent_url() {
                                return content_url;
                            }

                            public int getContent_type() {
                                return content_type;
                            }

                            public int getDuration() {
                                return duration;
                            }

                            public String getClick_url() {
                                return click_url;
                            }

                            public String getShow_url() {
                                return show_url;
                            }

                            public int getJump_type() {
                                return jump_type;
                            }

                            public String getJump_url() {
                                return jump_url;
                            }

                            public int getAction() {
                                return action;
                            }

                            public String getApp_name() {
                                return app_name;
                            }

                            public String getBundle_id() {
                                return bundle_id;
                            }
                        }

                        /**
                         * Holds an image_url with width, height, padding, gravity and style ints,
                         * plus the same click_url, show_url, jump_type and jump_url as CustomBean;
                         * the two classes share no supertype, so code that handles both must read
                         * each one separately.
                         */
                        public static class IvaBean {

                            private int id;
                            private String image_url;
                            private int width;
                            private int height;
                            private int padding;
                            private int gravity;
                            private int style;
                            private String click_url;
                            private String show_url;
                            private int jump_type;
                            private String jump_url;

                            public int getId() {
                                return id;
                            }

                            public String getImage_url() {
                                return image_url;
                            }

                            public int getWidth() {
                                return width;
                            }

                            public int getHeight() {
                                return height;
                            }

                            public int getPadding() {
                                return padding;
                            }

                            public int getGravity() {
                                return gravity;
                            }

                            public int getStyle() {
                                return style;
                            }

                            public String getClick_url() {
                                return click_url;
                            }

                            public String getShow_url() {
                                return show_url;
                            }

                            public int getJump_type() {
                                return jump_type;
                            }

                            public String getJump_url() {
                                return jump_url;
                            }
                        }
                    }
                }
            }
        }
    }
}
