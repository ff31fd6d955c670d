package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.constants.QFilterConstants;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * An implementer's admin-org scene adaptor, named by the hrdi_scenerule of haos_adminorgdetail: saves the
 * rows through the save operation and answers the errors keyed by number ("allFailed" passed through).
 * The org's fields that have no column of their own are then written to its rows in the settings entities.
 */
public class AdminOrgSaveSceneAdaptor implements IBizSyncSceneAdaptor {

    /**
     * Each org field with an empty alias is copied into every settings entity in this list that
     * has a field with the same key.
     */
    private static final String[] SETTINGS_ENTITIES = {"haos_adminorggroup", "haos_adminorgcompany"};

    private final IBaseCommonDomainService iBaseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);

    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        // The save operation keys its errors by the id as a string, so ids are recorded here to
        // rename those keys to org numbers.
        Map<String, String> numberByPk = new HashMap<>();
        for (DynamicObject dy : dys) {
            numberByPk.put(String.valueOf(dy.get("id")), dy.getString("number"));
            // the saved row stays the current version of its org
            if (dy.get("boid") == null) {
                // A row with no boid is taken as a first version, so it becomes its own boid.
                dy.set("boid", dy.get("id"));
                dy.set("iscurrentversion", "1");
                dy.set("datastatus", "1");
            }
        }
        Map<String, String> pkErrors = iBaseCommonDomainService.commonCallOp("save", "haos_adminorgdetail", Arrays.asList(dys));
        Map<String, String> errors = new HashMap<>();
        // Keys with no row behind them, such as "allFailed", pass through under their own name.
        pkErrors.forEach((pk, message) -> errors.put(numberByPk.getOrDefault(pk, pk), message));
        // When the whole batch failed, no settings row is written.
        if (!pkErrors.containsKey("allFailed")) {
            // Only rows without an error of their own go on. Duplicate ids here make toMap throw
            // IllegalStateException.
            saveSettingsFields(Arrays.stream(dys).filter(dy -> !pkErrors.containsKey(String.valueOf(dy.get("id"))))
                    .collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy)), errors);
        }
        return errors;
    }

    /**
     * Writes each org field with an empty alias to the org's current row in each settings entity that has it;
     * a settings row that is not saved puts its error on its org's number.
     */
    private void saveSettingsFields(Map<Long, DynamicObject> savedOrgs, Map<String, String> errors) {
        MainEntityType orgType = MetadataUtils.getMainEntityType("haos_adminorgdetail");
        for (String settingsEntity : SETTINGS_ENTITIES) {
            Set<String> settingsFields = MetadataUtils.getMainEntityType(settingsEntity).getAllFields().keySet();
            List<String> fields = orgType.getAllFields().entrySet().stream()
                    .filter(field -> StringUtils.isEmpty(field.getValue().getAlias()) && settingsFields.contains(field.getKey()))
                    .map(Map.Entry::getKey).collect(Collectors.toList());
            if (fields.isEmpty()) {
                continue;
            }
            // adminorg is selected so each settings row can be traced back to its org. Only
            // current-version rows are written.
            List<DynamicObject> settingsRows = new ArrayList<>(iBaseCommonDomainService.queryByFilters(settingsEntity, String.join(",", fields) + ",adminorg",
                    new QFilter[]{new QFilter("adminorg", "in", savedOrgs.keySet()), QFilterConstants.Q_CURRENTVERSION}).values());
            // The lookup cannot miss, because the query is filtered to the keys of savedOrgs.
            settingsRows.forEach(row -> fields.forEach(field -> row.set(field, savedOrgs.get(row.getLong("adminorg.id")).get(field))));
            if (!settingsRows.isEmpty()) {
                Map<String, String> rowErrors = iBaseCommonDomainService.commonCallOp("save", settingsEntity, settingsRows);
                settingsRows.forEach(row -> {
                    // A row's own error takes precedence. Otherwise an "allFailed" message is put
                    // on every row of the batch.
                    String message = rowErrors.getOrDefault(String.valueOf(row.get("id")), rowErrors.get("allFailed"));
                    if (message != null) {
                        // An error from the second settings entity replaces one from the first for
                        // the same org number.
                        errors.put(savedOrgs.get(row.getLong("adminorg.id")).getString("number"), message);
                    }
                });
            }
        }
    }
}
