package app.bindings;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;
/* left out: library role, see the note above and the README
import com.google.gson.reflect.TypeToken;
*/

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

/* left out: library role, see the note above and the README
import app.ui2.DispatchHolder;
import app.ui2.DraftData;
import app.ui2.QueueFactory;
import app.ui2.SetFactory;
import app.ui2.SortedFactory;
*/

import y7.Bound;

/* left out: library role, see the note above and the README
import y9.m_2;
*/

/**
 * The meaning of payload and helper depends on kind, and each constructor sets its own kind. Kind
 * 0 holds a Button and an EmptyRecyclerView, kind 2 holds two ordered Bounds, and kind 3 holds a
 * Map.
 */
public final class ConstructorProvider {

    public final int kind;

    public Object payload;
    public Object helper;

    public ConstructorProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Only kind 3 is known to hold a Map in payload. Any other kind prints the default object
        // form.
        switch (kind) {
            case 3:
                return ((Map<?, ?>) payload).toString();
            default:
                return super.toString();
        }
    }

    // Gson role (ConstructorConstructor of Gson's internals, which the real Gson library already
    // has): out of the build, see README.
    /**
     * Order of attempts is a declared no-args constructor, then a collection or map factory chosen
     * by raw type, then allocation through WorkRequestBuilder.
     */
/* left out: library role, see the note above and the README
    public m_2 createConstructor(TypeToken typeToken) {
        Type type = typeToken.type;
        Class rawType = typeToken.rawType;
        if (((Map) payload).get(type) != null) {
            throw new ClassCastException();
        }
        if (((Map) payload).get(rawType) != null) {
            throw new ClassCastException();
        }
        DispatchHolder holder = null;
        try {
            Constructor<?> constructor = rawType.getDeclaredConstructor();
            // The constructor is passed to the helper when not accessible, before it is wrapped.
            if (!constructor.isAccessible()) {
                ba.b_2 accessor = (ba.b_2) helper;
                accessor.a(constructor);
            }
            holder = new DispatchHolder(27, constructor);
        } catch (NoSuchMethodException e) {
            // no no-args constructor: fall back to collection/map factories or allocation
        }
        if (holder != null) {
            return holder;
        } else {
            m_2 factory = null;
            // Subtypes are tested before their supertypes. SortedSet and EnumSet must come before
            // Set, otherwise the generic Set factory would take them.
            if (Collection.class.isAssignableFrom(rawType)) {
                if (SortedSet.class.isAssignableFrom(rawType)) {
                    factory = new SortedFactory(14);
                } else if (EnumSet.class.isAssignableFrom(rawType)) {
                    factory = new DispatchHolder(28, type);
                } else if (Set.class.isAssignableFrom(rawType)) {
                    factory = new SetFactory(14);
                } else if (Queue.class.isAssignableFrom(rawType)) {
                    factory = new QueueFactory(14);
                } else {
                    factory = new DraftData(15);
                }
            } else if (Map.class.isAssignableFrom(rawType)) {
                // ConcurrentNavigableMap is also a ConcurrentMap and a SortedMap, so it must be
                // tested first.
                if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                    factory = new SortedFactory(15);
                } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                    factory = new SortedFactory(13);
                } else if (SortedMap.class.isAssignableFrom(rawType)) {
                    factory = new SetFactory(13);
                } else if (type instanceof ParameterizedType && !String.class.isAssignableFrom((new TypeToken(((ParameterizedType) type).getActualTypeArguments()[0])).rawType)) {
                    factory = new QueueFactory(13);
                } else {
                    factory = new DraftData(14);
                }
            }

            // A type that is neither a Collection nor a Map and has no no-args constructor is
            // allocated reflectively.
            return factory != null ? factory : new WorkRequestBuilder(rawType, type);
        }
    }
*/

    public ConstructorProvider(ConstraintLayout constraintLayout, Button button, EmptyRecyclerView emptyRecyclerView) {
        this.kind = 0;
        this.payload = button;
        this.helper = emptyRecyclerView;
    }
    // Gson role (see above): out of the build.
/* left out: library role, see the note above and the README
    public ConstructorProvider(Map map) {
        this.kind = 3;
        this.helper = ba.b_2.a;
        this.payload = map;
    }
*/
    public ConstructorProvider(Bound licenseBound, Bound softwareUpdateBound) {
        this.kind = 2;
        // Equal values are allowed. Only a first bound above the second is rejected.
        if (!(licenseBound.value <= softwareUpdateBound.value)) {
            throw new IllegalArgumentException();
        } else {
            this.payload = licenseBound;
            this.helper = softwareUpdateBound;
        }
    }
}
