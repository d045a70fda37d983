package model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import json.KatType;
import cn.garvibex.kat.storage.Storage;
import service.KathyService;

/**
 * A short code of the editor: a name on its tile, the text it inserts and where the cursor goes in
 * that text (type). The list is kept on the device; without a saved list the defaults apply.
 */
public class CodeModel {

    /**
     * The short codes' store.
     */
    public static final Shared shared = new Shared();

    private String name;
    /**
     * Starts empty, so a code made by name alone inserts an empty string, not null.
     */
    private String code = "";
    private int type;

    public CodeModel(String name) {
        this.name = name;
    }

    private CodeModel(String name, String code, int type) {
        this.name = name;
        this.code = code;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static List<CodeModel> loadAll() {
        // Null means no list was ever saved; a saved empty list stays empty and does not bring
        // back the defaults.
        List<Object> saved = shared.list().explore(KatType::toList);
        if (saved == null) return defaults();
        List<CodeModel> list = new ArrayList<>();
        for (Object item : saved) {
            Map<String, Object> map = KatType.toMap(item);
            // Reads back the same three keys saveAll writes.
            list.add(new CodeModel(KatType.STRING.cast(map.get("name")),
                    KatType.STRING.cast(map.get("code")), KatType.INT.cast(map.get("type"))));
        }
        return list;
    }

    public static void saveAll(List<CodeModel> codes) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (CodeModel code : codes) {
            // LinkedHashMap keeps the keys in name, code, type order in the stored entry.
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("name", code.name);
            map.put("code", code.code);
            map.put("type", code.type);
            list.add(map);
        }
        // The whole list is replaced, so saveAll must get every code, not only the changed ones.
        shared.list().update(list);
    }

    private static List<CodeModel> defaults() {
        List<CodeModel> list = new ArrayList<>();
        list.add(new CodeModel("摘要", "\n<!--more-->\n", 0));
        // Cursor at 5: one newline, three backticks and a newline come before it, so it lands on
        // the blank line between the fences.
        list.add(new CodeModel("代码", "\n```\n\n```\n", 5));
        list.add(new CodeModel("表格", "\n| 列1 | 列2 |\n| --- | --- |\n|  |  |\n", 0));
        list.add(new CodeModel("分割线", "\n---\n", 0));
        // Cursor at 4, right after "![](", so it lands inside the parentheses.
        list.add(new CodeModel("图片", "![]()", 4));
        return list;
    }

    public static final class Shared {

        /**
         * A new Storage on each call; nothing is held between calls.
         */
        private Storage store() {
            return new Storage(KathyService.receiver, "code");
        }

        private Storage list() {
            return store().alias("list");
        }

        /**
         * Drops what is kept under that route of the store; the defaults come back.
         */
        public int clear(String route) {
            return store().route(route).destroyAll();
        }
    }
}
