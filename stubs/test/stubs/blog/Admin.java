// The blog's administration through the KAT plugin: option pages, plugins (installed ones and the
// TeStore catalogue) and themes, each page served as a plain form with named inputs and changed by
// the JSON the form posts. Only the blog's administrator may use them.
package stubs.blog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

public class Admin {

    /** One form field: its label, kind (text, textarea or radio with choices) and value. */
    public static final class Field {
        final String label;
        final String kind;
        final String[] choices;
        public String value;

        Field(String label, String kind, String value, String... choices) {
            this.label = label;
            this.kind = kind;
            this.value = value;
            this.choices = choices;
        }
    }

    /** A plugin: its card, its settings (empty when it has none) and its state on this blog. */
    public static final class Plugin {
        final String name, title, author, version, description, zipFile;
        public final Map<String, Field> settings = new LinkedHashMap<>();
        public boolean installed, activated;

        Plugin(String name, String title, String author, String version, String description) {
            this.name = name;
            this.title = title;
            this.author = author;
            this.version = version;
            this.description = description;
            this.zipFile = "https://store.example/" + name + "-" + version + ".zip";
        }
    }

    public final Map<String, Map<String, Field>> options = new LinkedHashMap<>();
    public final Map<String, Plugin> plugins = new LinkedHashMap<>();
    public final Map<String, Plugin> themes = new LinkedHashMap<>();
    public String theme = "default";

    private final BlogServer server;

    public Admin(BlogServer server) {
        this.server = server;
        page("general", "title", new Field("站点名称", "text", "Hello World"),
                "description", new Field("站点描述", "textarea", "Just So So ..."),
                "allowRegister", new Field("是否允许注册", "radio", "0", "0", "1"));
        page("discussion", "commentsPageSize", new Field("每页评论数", "text", "20"),
                "commentsRequireMail", new Field("必须填写邮箱", "radio", "1", "0", "1"));
        page("reading", "postsListSize", new Field("文章列表数目", "text", "10"),
                "pageSize", new Field("每页文章数目", "text", "5"));
        page("permalink", "postPattern", new Field("文章路径", "text", "/archives/{cid}/"));
        page("kat", "allowLogin", new Field("允许南博登录", "radio", "1", "0", "1"));

        Plugin hello = plugin(plugins, "HelloWorld", "Hello World", "qining", "1.0.0", "在后台显示一句话");
        hello.settings.put("word", new Field("说点什么", "text", "Hello World"));
        hello.installed = true;
        plugin(plugins, "Links", "友情链接", "Hanny", "1.2.7", "友情链接插件").installed = true;
        plugins.get("Links").activated = true;
        plugin(plugins, "Sitemap", "站点地图", "Lanbin", "1.0.4", "生成站点地图");
        plugin(plugins, "CommentToMail", "评论邮件提醒", "Byends", "2.0.1", "有评论时发邮件")
                .settings.put("mail", new Field("收件邮箱", "text", ""));

        plugin(themes, "default", "Typecho Replica Theme", "Typecho Team", "1.2", "这是 Typecho 的默认皮肤")
                .settings.put("logoUrl", new Field("站点 LOGO 地址", "text", ""));
        plugin(themes, "Ease", "Ease", "Lanbin", "2.1", "简洁的双栏主题")
                .settings.put("color", new Field("主色", "text", "#795548"));

        server.on("kat_option", this::option);
        server.on("kat_plugin_drag", this::pluginList);
        server.on("kat_plugin_switch", this::pluginSwitch);
        server.on("kat_plugin_option", this::pluginOption);
        server.on("kat_theme_drag", this::themeList);
        server.on("kat_theme_option", this::themeOption);
        server.on("kat_theme_switch", this::themeSwitch);
    }

    private void page(String name, Object... pairs) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) fields.put((String) pairs[i], (Field) pairs[i + 1]);
        options.put(name, fields);
    }

    private static Plugin plugin(Map<String, Plugin> into, String name, String title, String author,
                                 String version, String description) {
        Plugin plugin = new Plugin(name, title, author, version, description);
        into.put(name, plugin);
        return plugin;
    }

    /** The call's payload, after checking that its token belongs to the administrator. */
    private Map<String, Object> admin(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        if (!"administrator".equals(server.user(body).get("role"))) {
            throw new StandInServer.Fail(403, "权限不足");
        }
        return StandInServer.payload(args);
    }

    private synchronized Object option(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> data = admin(body, args);
        Map<String, Field> page = options.get(StandInServer.string(data, "option"));
        if (page == null) throw new StandInServer.Fail(404, "设置项不存在");
        if ("set".equals(StandInServer.string(data, "method"))) {
            save(page, data);
            return "设置已经保存";
        }
        return form(page);
    }

    private synchronized Object pluginList(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        boolean store = "testore".equals(StandInServer.string(admin(body, args), "option"));
        List<Object> list = new ArrayList<>();
        for (Plugin plugin : plugins.values()) {
            if (!store && !plugin.installed) continue;
            Map<String, Object> card = card(plugin);
            card.put("config", !plugin.settings.isEmpty());
            if (store) {
                card.put("installed", plugin.installed);
                card.put("zipFile", plugin.zipFile);
            }
            list.add(card);
        }
        return list;
    }

    /**
     * Option "typecho" enables or disables an installed plugin; option "testore" installs a
     * plugin from the catalogue (activate) or deletes an installed, disabled one (deactivate).
     */
    private synchronized Object pluginSwitch(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> data = admin(body, args);
        Plugin plugin = plugins.get(StandInServer.string(data, "pluginName"));
        if (plugin == null) throw new StandInServer.Fail(404, "插件不存在");
        boolean activate = "activate".equals(StandInServer.string(data, "method"));
        if ("testore".equals(StandInServer.string(data, "option"))) {
            if (activate) {
                if (plugin.installed) throw new StandInServer.Fail(400, "插件已经安装");
                plugin.installed = true;
                return "插件已经安装";
            }
            if (!plugin.installed) throw new StandInServer.Fail(404, "插件未安装");
            if (plugin.activated) throw new StandInServer.Fail(400, "请先禁用插件再删除");
            plugin.installed = false;
            return "插件已经删除";
        }
        if (!plugin.installed) throw new StandInServer.Fail(404, "插件未安装");
        if (plugin.activated == activate) {
            throw new StandInServer.Fail(400, activate ? "插件已经被启用" : "插件已经被禁用");
        }
        plugin.activated = activate;
        return activate ? "插件已经被启用" : "插件已经被禁用";
    }

    private synchronized Object pluginOption(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> data = admin(body, args);
        Plugin plugin = plugins.get(StandInServer.string(data, "pluginName"));
        if (plugin == null || !plugin.activated) throw new StandInServer.Fail(404, "插件未启用");
        if (plugin.settings.isEmpty()) throw new StandInServer.Fail(400, "该插件无需配置");
        if ("set".equals(StandInServer.string(data, "method"))) {
            save(plugin.settings, data);
            return "插件设置已经保存";
        }
        return form(plugin.settings);
    }

    private synchronized Object themeList(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        admin(body, args);
        List<Object> list = new ArrayList<>();
        for (Plugin item : themes.values()) {
            Map<String, Object> card = card(item);
            card.put("activated", item.name.equals(theme));
            list.add(card);
        }
        return list;
    }

    private synchronized Object themeOption(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> data = admin(body, args);
        Map<String, Field> settings = themes.get(theme).settings;
        if ("set".equals(StandInServer.string(data, "method"))) {
            save(settings, data);
            return "外观设置已经保存";
        }
        return form(settings);
    }

    private synchronized Object themeSwitch(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> data = admin(body, args);
        if (!"changeTheme".equals(StandInServer.string(data, "method"))) {
            throw new StandInServer.Fail(400, "未知的操作");
        }
        String name = StandInServer.string(data, "themeName");
        if (!themes.containsKey(name)) throw new StandInServer.Fail(404, "主题不存在");
        theme = name;
        return "外观已经改变";
    }

    private static Map<String, Object> card(Plugin plugin) {
        return BlogServer.map("name", plugin.name, "title", plugin.title, "author", plugin.author,
                "version", plugin.version, "description", plugin.description, "activated", plugin.activated);
    }

    /** Takes the values the form posted (a JSON object of name to value) for the fields it has. */
    private static void save(Map<String, Field> fields, Map<String, Object> data) throws StandInServer.Fail {
        Map<String, Object> posted;
        try {
            posted = StandInServer.GSON.fromJson(StandInServer.string(data, "settings"), Map.class);
        } catch (RuntimeException e) {
            posted = null;
        }
        if (posted == null) throw new StandInServer.Fail(400, "设置数据无法解析");
        for (Map.Entry<String, Field> field : fields.entrySet()) {
            Object value = posted.get(field.getKey());
            if (value != null) field.getValue().value = String.valueOf(value);
        }
    }

    /** The fields as the blog's settings form, ending with its submit button. */
    private static String form(Map<String, Field> fields) {
        StringBuilder html = new StringBuilder("<form action=\"\" method=\"post\" id=\"form\">\n");
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            String name = escape(entry.getKey());
            Field field = entry.getValue();
            html.append("<ul class=\"typecho-option\"><li><label class=\"typecho-label\" for=\"").append(name)
                    .append("\">").append(escape(field.label)).append("</label>");
            if ("radio".equals(field.kind)) {
                for (String choice : field.choices) {
                    String id = name + "-" + escape(choice);
                    html.append("<span><input type=\"radio\" name=\"").append(name).append("\" id=\"").append(id)
                            .append("\" value=\"").append(escape(choice)).append('"')
                            .append(choice.equals(field.value) ? " checked" : "").append("/><label for=\"")
                            .append(id).append("\">").append("1".equals(choice) ? "是" : "否").append("</label></span>");
                }
            } else if ("textarea".equals(field.kind)) {
                html.append("<textarea name=\"").append(name).append("\" id=\"").append(name).append("\">")
                        .append(escape(field.value)).append("</textarea>");
            } else {
                html.append("<input type=\"text\" class=\"text\" name=\"").append(name).append("\" id=\"").append(name)
                        .append("\" value=\"").append(escape(field.value)).append("\"/>");
            }
            html.append("</li></ul>\n");
        }
        return html.append("<ul class=\"typecho-option typecho-option-submit\"><li>")
                .append("<button type=\"submit\" class=\"btn primary\">保存设置</button></li></ul>\n</form>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
