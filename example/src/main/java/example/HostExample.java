/*
 * Runs one command against a store seeded from a JSON input file. load reads the file and saves
 * its "data" rows, and then main acts on the first argument. inbound fills this thread's
 * IntBizSyncContext with the file's rows and runs the named adaptor. message wraps each message
 * for ChangeEventCommonConsumer and then drains the executor pools, and event raises each entity
 * event through IntCommonEventServicePlugin. After each command main prints rows from the store;
 * inbound and main share the sync context through the current thread, which is how main still
 * reads the rows when the sync throws.
 */
package example;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kd.bos.bec.model.EntityEvent;
import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.datastore.JsonDataReader;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrdbs.common.factory.ExecutorFactory;
import kd.hdtc.hrdi.adaptor.common.ChangeEventCommonConsumer;
import kd.hdtc.hrdi.adaptor.outbound.event.IntCommonEventServicePlugin;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.IBizSyncAdaptor;
import kd.hdtc.hrdi.business.domain.adaptor.bo.BizDataSyncDataMappingBo;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.common.pojo.DataMapping;
import kd.hdtc.hrdi.common.pojo.MidTableConfig;

/**
 * The host's part: seeds the store from the input file's "data" (entity -> rows), calls what the
 * host would call, and prints what came back and what was written.
 * Usage: inbound FILE | message FILE | event FILE
 */
public class HostExample {

    /**
     * Exits with status 2 when there are not exactly two arguments or the command is unknown; the
     * file is loaded, and so seeded, before the command is checked.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: inbound|message|event FILE");
            System.exit(2);
        }
        JSONObject file = load(args[1]);
        switch (args[0]) {
            case "inbound":
                List<IntRowResult> rows;
                try {
                    rows = inbound(file);
                } catch (RuntimeException e) {
                    System.out.println("sync failed: " + e.getMessage());
                    // Falls back to the rows in this thread's context, which inbound adds before
                    // calling the adaptor, so a failure inside the sync still prints each row with
                    // whatever outcome it reached.
                    rows = IntBizSyncContext.get().getIntRowResultList();
                }
                for (IntRowResult row : rows) {
                    DynamicObject biz = row.getBizDataSyncDataMappingBo().getBizDynamicObject();
                    // Labels a row by the business object's number, or by its id when number is
                    // null.
                    System.out.printf("row %s: scene=%s success=%s error=%s%n", biz.get("number") != null ? biz.get("number") : biz.get("id"),
                            row.getSceneType(), row.getSuccess(), row.getErrorMsg());
                }
                // the entities named in "print", else the business entity
                for (Object entity : file.containsKey("print") ? file.getJSONArray("print") : Collections.singletonList(file.getString("bizEntity"))) {
                    // Each entry is cast to String, so a non-string entry in "print" fails here
                    // with ClassCastException.
                    print((String) entity, null);
                }
                break;
            case "message":
                message(file);
                print("hrdi_msgrecordlog", null);
                break;
            case "event":
                event(file);
                // Lists only log rows with a non-null eventid, which leaves out logs written
                // without an event.
                print("hrdi_msgrecordlog", new QFilter("eventid", "!=", null));
                break;
            default:
                System.err.println("unknown command " + args[0]);
                System.exit(2);
        }
    }

    /** Reads the input file (keys in file order) and seeds the store from it. */
    public static JSONObject load(String path) throws IOException {
        // Decodes the bytes as UTF-8; OrderedField keeps JSON keys in file order, so seed saves
        // entities and rows in the order they are written.
        JSONObject file = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Feature.OrderedField);
        seed(file);
        return file;
    }

    /** Saves the file's "data" rows (entity -> rows) into the store. */
    public static void seed(JSONObject file) {
        // A file without "data" seeds nothing; each entity's value must be a JSON array of JSON
        // objects, and each row is read as that entity and saved in its own save call.
        JSONObject data = file.getJSONObject("data");
        if (data != null) {
            data.forEach((entity, rows) -> ((JSONArray) rows).forEach(row ->
                    SaveServiceHelper.save(new DynamicObject[]{JsonDataReader.read(entity, (JSONObject) row)})));
        }
    }

    /**
     * Fills the sync context with the file's rows ("biz" business object, "mid" mid-table row, optional
     * "mapping" and "otherInfo") and runs the IBizSyncAdaptor the file names as "adaptor".
     */
    public static List<IntRowResult> inbound(JSONObject file) {
        // Drops any context this thread kept from an earlier run, so get below creates a fresh one
        // and rows from that run are not synced again.
        IntBizSyncContext.remove();
        IntBizSyncContext context = IntBizSyncContext.get();
        String bizEntity = file.getString("bizEntity");
        String midTable = file.getString("midTable");
        context.setBizEntityNumber(bizEntity);
        context.setMidTableNumber(midTable);
        // billHeadFields and entryFields are optional; when absent the context keeps its default
        // empty list and map.
        if (file.containsKey("billHeadFields")) {
            context.setBillHeadFieldList(file.getJSONArray("billHeadFields").toJavaList(String.class));
        }
        if (file.containsKey("entryFields")) {
            Map<String, String> entryFieldMap = new HashMap<>();
            // Each entryFields value is cast to String, giving a map of field to entry as written
            // in the file.
            file.getJSONObject("entryFields").forEach((field, entry) -> entryFieldMap.put(field, (String) entry));
            context.setEntryFieldMap(entryFieldMap);
        }
        MidTableConfig midTableConfig = new MidTableConfig();
        midTableConfig.setFieldConfigList(new ArrayList<>());
        // Flattens every value list of the business entity's field-config map into one field
        // config list, the only part of MidTableConfig set here.
        ServiceFactory.getService(IMidTableConfigDomainService.class).getEntityFieldByBizNumber(bizEntity, false)
                .values().forEach(midTableConfig.getFieldConfigList()::addAll);
        context.setMidTableConfig(midTableConfig);
        for (Object item : file.getJSONArray("rows")) {
            JSONObject row = (JSONObject) item;
            BizDataSyncDataMappingBo bo = new BizDataSyncDataMappingBo();
            bo.setBizDynamicObject(JsonDataReader.read(bizEntity, row.getJSONObject("biz")));
            // Each row carries exactly one mid-table object, read as the midTable entity from
            // "mid".
            bo.setMidDynamicObjectList(Collections.singletonList(JsonDataReader.read(midTable, row.getJSONObject("mid"))));
            DataMapping dataMapping = row.containsKey("mapping") ? row.getJSONObject("mapping").toJavaObject(DataMapping.class) : new DataMapping();
            // Without a bizDataKey in "mapping" the key falls back to the business object's id;
            // for example a row with "biz": {"id": 42} and no mapping gets bizDataKey 42.
            if (dataMapping.getBizDataKey() == null) {
                dataMapping.setBizDataKey(bo.getBizDynamicObject().getLong("id"));
            }
            bo.setDataMapping(dataMapping);
            bo.setOtherInfo(row.get("otherInfo"));
            // Also registers the row under its business object's id in the context's row map.
            context.addIntRowResult(new IntRowResult(bo));
        }
        // The adaptor is created by class name from "adaptor"; sync takes no arguments and runs on
        // this thread, where IntBizSyncContext.get returns the context filled above.
        IBizSyncAdaptor adaptor = TypesContainer.createInstance(file.getString("adaptor"));
        adaptor.sync();
        // Returns the context's own list, so the outcomes are read from the same row objects added
        // above.
        return context.getIntRowResultList();
    }

    /**
     * Delivers each of the file's "messages" (msgsubno, number, content) to the change event consumer,
     * then waits for the asynchronous sending.
     */
    public static void message(JSONObject file) throws InterruptedException {
        for (Object item : file.getJSONArray("messages")) {
            JSONObject message = (JSONObject) item;
            DynamicObject msg = BusinessDataServiceHelper.newDynamicObject("hrmsg_message");
            msg.set("msgsubno", message.getString("msgsubno"));
            msg.set("number", message.getString("number"));
            // plain turns the JSON content into HashMap, ArrayList and Long values before it is
            // serialized to Base64 into msgcontent.
            msg.set("msgcontent", SerializationUtils.serializeToBase64(plain(message.get("content"))));
            new ChangeEventCommonConsumer().consumerSaveMsg(msg);
        }
        // awaitPools shuts the pools down, so it comes only after every message has been handed
        // over.
        awaitPools();
    }

    /** Raises each of the file's "events" (eventId, entityNumber, operation, businessKeys). */
    public static void event(JSONObject file) {
        for (Object item : file.getJSONArray("events")) {
            JSONObject event = (JSONObject) item;
            EntityEvent evt = new EntityEvent();
            // The fields are copied as given; businessKeys is read without a null check, so every
            // event must have it.
            evt.setEventId(event.getLong("eventId"));
            evt.setEntityNumber(event.getString("entityNumber"));
            evt.setOperation(event.getString("operation"));
            evt.setBusinesskeys(event.getJSONArray("businessKeys").toJavaList(String.class));
            new IntCommonEventServicePlugin().handleEvent(evt);
        }
    }

    /** Shuts the pools down and waits for what they were given. */
    public static void awaitPools() throws InterruptedException {
        // Each pool is shut down and then waited on for at most one minute; the wait's result is
        // not checked, so a pool still busy after a minute is left and the next one is handled.
        for (ExecutorService pool : new ExecutorService[]{ExecutorFactory.getSingleThreadPool(), ExecutorFactory.getCommonExecutor()}) {
            pool.shutdown();
            pool.awaitTermination(1, TimeUnit.MINUTES);
        }
    }

    private static void print(String entity, QFilter filter) {
        System.out.println(entity + " in the store:");
        // Loads every row of the entity, or only those matching filter when one is given, and
        // prints each one indented.
        for (DynamicObject row : BusinessDataServiceHelper.load(entity, "", filter == null ? null : new QFilter[]{filter})) {
            System.out.println("  " + row);
        }
    }

    // JSON -> serializable maps and lists, whole numbers as Long
    private static Object plain(Object value) {
        // Rebuilds JSON recursively: objects become HashMap without file order, arrays become
        // ArrayList, Integer becomes Long, and other values return unchanged; for example {"n": 5,
        // "l": [1, "a"]} becomes a map with n=5L and l=[1L, "a"].
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            ((JSONObject) value).forEach((key, item) -> map.put(key, plain(item)));
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            ((JSONArray) value).forEach(item -> list.add(plain(item)));
            return list;
        }
        return value instanceof Integer ? Long.valueOf((Integer) value) : value;
    }
}
