/*
 * Plays two roles through three Object fields whose meaning depends on the constructor used. Built
 * from a Class, it is a work-request builder: workId is a UUID, workSpec is a p_2 spec naming the
 * class, and tags is a set holding the class name. Its build() checks the spec, returns a w_2,
 * then rerolls the id and copies the spec. Built from a raw Class and Type, it is an instance
 * creator: workId holds an allocator picked by trying reflection routes, and E() allocates the raw
 * type with it. Calling a method of the other role fails on its casts.
 */
package app.bindings;

import android.os.Build;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import h3.p_2;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import ka.i_2;
import ka.j_2;
import ka.l_2;
import ka.v_2;

import y9.m_2;
import y9.o_2;
import y9.q_2;
import y9.r_2;

import z2.e_2;
import z2.h_2;
import z2.w_2;

public final class WorkRequestBuilder implements m_2 {

    public Object workId;
    public Object workSpec;
    public final Object tags;

    public WorkRequestBuilder(LinearLayout linearLayout, TabLayout tabLayout, ViewPager2 viewPager) {
        this.workId = linearLayout;
        this.workSpec = tabLayout;
        this.tags = viewPager;
    }

    @Override
    public Object E() {
        // Allocates workSpec, cast to Class, through the allocator held in workId; any failure is
        // rethrown as a RuntimeException whose message names the Type kept in tags.
        try {
            y9.d_2 allocator = (y9.d_2) workId;
            return allocator.h((Class) workSpec);
        } catch (Exception e) {
            throw new RuntimeException("Unable to invoke no-args constructor for " + (Type) tags + ". " + "Registering an InstanceCreator with Gson for this type may fix this problem.", e);
        }
    }
    public final w_2 build() {
        w_2 result = new w_2((UUID) workId, (p_2) workSpec, (LinkedHashSet) tags);

        e_2 c = ((p_2) workSpec).j;
        // Java precedence groups this as (SDK_INT >= 24 && c.b()) || c.e || c.c || c.d, so below
        // API 24 c.b() is never checked while c.e, c.c and c.d still count.
        boolean hasUnsupportedConstraint = Build.VERSION.SDK_INT >= 24 && c.b() || c.e || c.c || c.d;
        boolean expedited = ((p_2) workSpec).q;
        if (expedited) {
            if (hasUnsupportedConstraint) {
                throw (new IllegalArgumentException("Expedited jobs only support network and storage constraints"));
            }
            // Any positive g is rejected for expedited work: g = 1 throws, while g = 0 passes.
            if (((p_2) workSpec).g > 0L) {
                throw (new IllegalArgumentException("Expedited jobs cannot be delayed"));
            }
        }

        // x is derived from the full name in c only when it is unset, and it is capped at 127
        // characters in both branches by passing longer strings through eb.d_2.K0.
        String simpleName = ((p_2) workSpec).x;
        if (simpleName == null) {

            String fullName = ((p_2) workSpec).c;

            String res;

            String[] delimiters = {"."};
            String delimiter = delimiters[0];
            List nameComponents;
            if (delimiter.length() == 0) {
                List delimiterList = i_2.J(delimiters);
                eb.m_2 matcher = new eb.m_2(0, delimiterList);
                eb.b_2 rangeSequence = new eb.b_2(fullName, matcher);
                db.g_2 ranges = new db.g_2(rangeSequence);
                int capacity = l_2.U(ranges, 10);
                ArrayList parts = new ArrayList<>(capacity);
                nameComponents = parts;
                Iterator iterator = ranges.iterator();
                while (iterator.hasNext()) {
                    bb.a_2 range = (bb.c_2) iterator.next();
                    parts.add(fullName.subSequence(range.o, range.p + 1).toString());
                }
            } else {
                // Splits c at each dot: for "a.b.C" the loop adds "a" and "b", and the step after
                // the loop adds the trailing "C".
                int index = eb.d_2.E0(fullName, delimiter, 0, false);
                if (index != -1) {
                    ArrayList parts = new ArrayList<>(10);
                    int start = 0;
                    do {
                        parts.add(fullName.subSequence(start, index).toString());
                        start = delimiter.length() + index;
                        index = eb.d_2.E0(fullName, delimiter, start, false);
                    } while (index != -1);
                    parts.add(fullName.subSequence(start, fullName.length()).toString());
                    nameComponents = parts;
                } else {
                    nameComponents = e7.a_2.y(fullName.toString());
                }
            }
            // A single component is the whole name; otherwise j_2.b0 picks the value from the
            // split parts.
            if (nameComponents.size() == 1) {
                res = (String) nameComponents.get(0);
            } else {
                res = (String) j_2.b0(nameComponents);
            }
            ((p_2) workSpec).x = res.length() > 127 ? eb.d_2.K0(res) : res;
        } else {
            if (simpleName.length() > 127) {
                String truncated = eb.d_2.K0(simpleName);

                ((p_2) workSpec).x = truncated;
            }
        }

        // The reroll happens after result is built, so result keeps the old id and spec while the
        // builder moves to a new UUID and a spec copied under it; each build() call therefore
        // yields a distinct id.
        this.workId = UUID.randomUUID();
        String id = workId.toString();

        // copy of the current spec under the new id
        p_2 other = (p_2) workSpec;
        p_2 nextSpec = new p_2(id, other.b, other.c, other.d, new h_2(other.e), new h_2(other.f), other.g,
                other.h, other.i, new e_2(other.j), other.k, other.l, other.m, other.n, other.o, other.p, other.q,
                other.r, other.s, other.u, other.v, other.w, other.x, other.y, 524288);
        this.workSpec = nextSpec;

        return result;
    }
    public WorkRequestBuilder(Class clazz) {

        UUID u = UUID.randomUUID();
        this.workId = u;

        String idString = ((UUID) workId).toString();
        // The spec starts from the new id and clazz.getName() in the class-name slot, with the
        // remaining slots null, zero or false.
        this.workSpec = new p_2(idString, null, clazz.getName(), null, null, null, 0L, 0L, 0L, null, 0, null, 0L, 0L,
                0L, 0L, false, null, 0, 0L, 0, 0, null, null, 33554426);
        String[] names = new String[]{clazz.getName()};
        // A LinkedHashSet keeps the tags in insertion order and drops duplicates; it starts with
        // the class name as its only tag.
        Collection tagSet = new LinkedHashSet<>(v_2.w0(1));
        tagSet.add(names[0]);
        this.tags = tagSet;
    }
    public WorkRequestBuilder(Class rawType, Type type) {

        this.workSpec = rawType;
        this.tags = type;
        y9.d_2 allocator;
        try {
            // Allocation routes are tried in order, and the first that resolves is kept:
            // Unsafe.allocateInstance, then ObjectStreamClass's private getConstructorId and
            // newInstance pair, then ObjectInputStream's private newInstance, and finally r_2.
            // Each failure falls through to the next catch.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get((Object) null);
            Method allocateMethod = unsafeClass.getMethod("allocateInstance", Class.class);
            allocator = new o_2(allocateMethod, unsafe);
        } catch (Exception e1) {
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                // The constructor id is looked up for Object.class and passed along with the
                // newInstance method into y9.p_2.
                int constructorId = (Integer) getConstructorId.invoke((Object) null, Object.class);
                Method newInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, Integer.TYPE);
                newInstance.setAccessible(true);
                allocator = new y9.p_2(constructorId, newInstance);
            } catch (Exception e2) {
                try {
                    Method newInstance = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
                    newInstance.setAccessible(true);
                    allocator = new q_2(newInstance);
                } catch (Exception e3) {
                    allocator = new r_2();
                }
            }
        }

        // Stored only after one route has resolved, so in this role workId always holds a y9.d_2,
        // which is what E() casts it to.
        this.workId = allocator;
    }

}
