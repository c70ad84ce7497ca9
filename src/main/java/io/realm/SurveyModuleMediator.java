/*
 * Maps the four survey model classes (RoomRealm, SingleRealm, SurveyRealm, FixedRealm) to their
 * proxy classes and dispatches every schema, create, copy and insert request to the matching
 * proxy's static method. Each method compares the resolved class against the four in the same
 * fixed order and throws getMissingProxyClassException for anything else. Methods that receive an
 * object rather than a Class first resolve its model class, taking the superclass for a proxy
 * instance. Adding a model class means adding it to MODEL_CLASSES and to every chain here.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule()
@SuppressWarnings("all")
class SurveyModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and wrapped as unmodifiable, so getModelClasses hands out the
     * same set on each call and callers cannot change which classes the module covers.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(4);
        modelClasses.add(com.tallano.surveylib.model.RoomRealm.class);
        modelClasses.add(com.tallano.surveylib.model.SingleRealm.class);
        modelClasses.add(com.tallano.surveylib.model.SurveyRealm.class);
        modelClasses.add(com.tallano.surveylib.model.FixedRealm.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call with one entry per model class, each value being what that
     * proxy's a() returns; its keys match MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(4);
        infoMap.put(com.tallano.surveylib.model.RoomRealm.class, io.realm.com_tallano_surveylib_model_RoomRealmRealmProxy.a());
        infoMap.put(com.tallano.surveylib.model.SingleRealm.class, io.realm.com_tallano_surveylib_model_SingleRealmRealmProxy.a());
        infoMap.put(com.tallano.surveylib.model.SurveyRealm.class, io.realm.com_tallano_surveylib_model_SurveyRealmRealmProxy.a());
        infoMap.put(com.tallano.surveylib.model.FixedRealm.class, io.realm.com_tallano_surveylib_model_FixedRealmRealmProxy.a());
        return infoMap;
    }

    /**
     * clazz goes through checkClass before any proxy is reached; schemaInfo is passed to the
     * matching proxy unchanged.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
            return io.realm.com_tallano_surveylib_model_RoomRealmRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
            return io.realm.com_tallano_surveylib_model_SingleRealmRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
            return io.realm.com_tallano_surveylib_model_SurveyRealmRealmProxy.a(schemaInfo);
        } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
            return io.realm.com_tallano_surveylib_model_FixedRealmRealmProxy.a(schemaInfo);
        } else {
            // Reached for any class outside the four; the exception comes from the inherited
            // getMissingProxyClassException.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns each model's simple class name as a fixed literal; for example, RoomRealm.class
     * gives "RoomRealm". Renaming a model class without changing its literal would leave the two
     * out of step.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
            return "RoomRealm";
        } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
            return "SingleRealm";
        } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
            return "SurveyRealm";
        } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
            return "FixedRealm";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Fills the shared object context with the realm, row, column info, default-value flag and
     * excluded fields before constructing the proxy, so the context is already set while the proxy
     * is built.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Obtained before the try, so the finally block has the same context object to clear.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass runs, which is why the finally block is needed
            // even when the class is rejected.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
                // clazz.cast checks the new proxy against the requested class before returning it;
                // a proxy's superclass is its model class, so the cast matches.
                return clazz.cast(new io.realm.com_tallano_surveylib_model_RoomRealmRealmProxy());
            } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
                return clazz.cast(new io.realm.com_tallano_surveylib_model_SingleRealmRealmProxy());
            } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
                return clazz.cast(new io.realm.com_tallano_surveylib_model_SurveyRealmRealmProxy());
            } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
                return clazz.cast(new io.realm.com_tallano_surveylib_model_FixedRealmRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on both return and throw, including the missing-proxy exception, so no row or
            // realm from this call stays in the context for the next one.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * There is no checkClass call here: an unknown class reaches the final branch and throws. The
     * update flag and the cache go to the matching proxy unchanged, and its return value is cast
     * back to E.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // For a RoomRealm proxy, getSuperclass gives RoomRealm.class and the first branch is
        // taken; a plain RoomRealm object matches directly through getClass.
        if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
            return clazz.cast(com_tallano_surveylib_model_RoomRealmRealmProxy.a(realm, (com.tallano.surveylib.model.RoomRealm) obj, update, cache));
        } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
            return clazz.cast(com_tallano_surveylib_model_SingleRealmRealmProxy.a(realm, (com.tallano.surveylib.model.SingleRealm) obj, update, cache));
        } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
            return clazz.cast(com_tallano_surveylib_model_SurveyRealmRealmProxy.a(realm, (com.tallano.surveylib.model.SurveyRealm) obj, update, cache));
        } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
            return clazz.cast(com_tallano_surveylib_model_FixedRealmRealmProxy.a(realm, (com.tallano.surveylib.model.FixedRealm) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Single-object insert: resolves the model class the same way as copyOrUpdate and passes the
     * caller's cache map through to the proxy's a method.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
            com_tallano_surveylib_model_RoomRealmRealmProxy.a(realm, (com.tallano.surveylib.model.RoomRealm) object, cache);
        } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
            com_tallano_surveylib_model_SingleRealmRealmProxy.a(realm, (com.tallano.surveylib.model.SingleRealm) object, cache);
        } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
            com_tallano_surveylib_model_SurveyRealmRealmProxy.a(realm, (com.tallano.surveylib.model.SurveyRealm) object, cache);
        } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
            com_tallano_surveylib_model_FixedRealmRealmProxy.a(realm, (com.tallano.surveylib.model.FixedRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection insert: an empty collection writes nothing and throws nothing. Only the first
     * element's class is resolved; the remaining elements stay in the iterator.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // objects must not be null, because its iterator and size are read before any check.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache map, sized to the collection, is shared by the call for the first element and
        // the call for the rest.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  For the first element we do a check for the Java type because if the java type is unknown
            // we must throw before we can write to any field
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
                com_tallano_surveylib_model_RoomRealmRealmProxy.a(realm, (com.tallano.surveylib.model.RoomRealm) object, cache);
            } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
                com_tallano_surveylib_model_SingleRealmRealmProxy.a(realm, (com.tallano.surveylib.model.SingleRealm) object, cache);
            } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
                com_tallano_surveylib_model_SurveyRealmRealmProxy.a(realm, (com.tallano.surveylib.model.SurveyRealm) object, cache);
            } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
                com_tallano_surveylib_model_FixedRealmRealmProxy.a(realm, (com.tallano.surveylib.model.FixedRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The rest of the iterator goes to the proxy chosen by the first element's class. For
            // three RoomRealm objects, one goes through the single-object call and two go through
            // the iterator call.
            if (iterator.hasNext()) {
                if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
                    com_tallano_surveylib_model_RoomRealmRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
                    com_tallano_surveylib_model_SingleRealmRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
                    com_tallano_surveylib_model_SurveyRealmRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
                    com_tallano_surveylib_model_FixedRealmRealmProxy.a(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same dispatch as the single-object insert, but to each proxy's b method instead of a.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
            com_tallano_surveylib_model_RoomRealmRealmProxy.b(realm, (com.tallano.surveylib.model.RoomRealm) obj, cache);
        } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
            com_tallano_surveylib_model_SingleRealmRealmProxy.b(realm, (com.tallano.surveylib.model.SingleRealm) obj, cache);
        } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
            com_tallano_surveylib_model_SurveyRealmRealmProxy.b(realm, (com.tallano.surveylib.model.SurveyRealm) obj, cache);
        } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
            com_tallano_surveylib_model_FixedRealmRealmProxy.b(realm, (com.tallano.surveylib.model.FixedRealm) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same shape as the collection insert: the first element picks the proxy and is written alone,
     * then any remaining elements are passed on as the iterator. An empty collection does nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  For the first element we do a check for the Java type because if the java type is unknown
            // we must throw before we can write to any field
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
                com_tallano_surveylib_model_RoomRealmRealmProxy.b(realm, (com.tallano.surveylib.model.RoomRealm) object, cache);
            } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
                com_tallano_surveylib_model_SingleRealmRealmProxy.b(realm, (com.tallano.surveylib.model.SingleRealm) object, cache);
            } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
                com_tallano_surveylib_model_SurveyRealmRealmProxy.b(realm, (com.tallano.surveylib.model.SurveyRealm) object, cache);
            } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
                com_tallano_surveylib_model_FixedRealmRealmProxy.b(realm, (com.tallano.surveylib.model.FixedRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Reached only when the collection had at least two elements; the cache map filled by
            // the first call is passed on.
            if (iterator.hasNext()) {
                if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
                    com_tallano_surveylib_model_RoomRealmRealmProxy.b(realm, iterator, cache);
                } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
                    com_tallano_surveylib_model_SingleRealmRealmProxy.b(realm, iterator, cache);
                } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
                    com_tallano_surveylib_model_SurveyRealmRealmProxy.b(realm, iterator, cache);
                } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
                    com_tallano_surveylib_model_FixedRealmRealmProxy.b(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * clazz is checked first; json and the update flag go to the matching proxy, and its result is
     * cast to E.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        checkClass(clazz);
        if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
            return clazz.cast(io.realm.com_tallano_surveylib_model_RoomRealmRealmProxy.a(realm, json, update));
        } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
            return clazz.cast(io.realm.com_tallano_surveylib_model_SingleRealmRealmProxy.a(realm, json, update));
        } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
            return clazz.cast(io.realm.com_tallano_surveylib_model_SurveyRealmRealmProxy.a(realm, json, update));
        } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
            return clazz.cast(io.realm.com_tallano_surveylib_model_FixedRealmRealmProxy.a(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Like the JSON object path, but reads from an android.util.JsonReader stream and takes no
     * update flag.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        checkClass(clazz);
        if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
            return clazz.cast(io.realm.com_tallano_surveylib_model_RoomRealmRealmProxy.a(realm, reader));
        } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
            return clazz.cast(io.realm.com_tallano_surveylib_model_SingleRealmRealmProxy.a(realm, reader));
        } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
            return clazz.cast(io.realm.com_tallano_surveylib_model_SurveyRealmRealmProxy.a(realm, reader));
        } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
            return clazz.cast(io.realm.com_tallano_surveylib_model_FixedRealmRealmProxy.a(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The class is always taken from the superclass, so realmObject must be a proxy instance for
     * any branch to match. A plain model object does not resolve to itself here as it does in
     * copyOrUpdate.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Each proxy receives 0 as the starting depth, together with maxDepth and the caller's
        // cache.
        if (clazz.equals(com.tallano.surveylib.model.RoomRealm.class)) {
            return clazz.cast(com_tallano_surveylib_model_RoomRealmRealmProxy.a((com.tallano.surveylib.model.RoomRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.tallano.surveylib.model.SingleRealm.class)) {
            return clazz.cast(com_tallano_surveylib_model_SingleRealmRealmProxy.a((com.tallano.surveylib.model.SingleRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.tallano.surveylib.model.SurveyRealm.class)) {
            return clazz.cast(com_tallano_surveylib_model_SurveyRealmRealmProxy.a((com.tallano.surveylib.model.SurveyRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.tallano.surveylib.model.FixedRealm.class)) {
            return clazz.cast(com_tallano_surveylib_model_FixedRealmRealmProxy.a((com.tallano.surveylib.model.FixedRealm) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true; nothing in this class changes it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
