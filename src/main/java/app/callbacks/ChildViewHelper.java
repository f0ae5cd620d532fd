package app.callbacks;

import android.util.Log;
import android.view.View;
/* left out: library role, see the note above and the README
import android.view.ViewGroup;
*/

/* left out: library role, see the note above and the README
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i0_2;
import androidx.recyclerview.widget.k0_2;
import androidx.recyclerview.widget.o1_2;
import androidx.recyclerview.widget.x0_2;
*/

import app.network.FileSelection;
import util.MessageUtils;

import com.jaltetec.didgah.common.network.model.FileTokenModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterForwardPrimaryInfoModel;

import forwarding.AccessLevel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fields change type with the use: for the RecyclerView helper, host is i0_2, storage is b_2
 * and values is an ArrayList. For the graph sort (kind 3) they are the ordered arcs, the arcs per
 * vertex and an int[] visit state. The spline methods read double[] positions from storage,
 * float[] periods from host and double[] integrals from values. A mismatched cast throws
 * ClassCastException.
 */
public final class ChildViewHelper {
    public final int kind;
    public Object source;
    public Object host;
    public int index;
    public Object storage;
    public Object values;

    public ChildViewHelper(int i) {
        this.kind = i;
    }

    /**
     * Inserts the position in sorted order. A duplicate is placed at the index binarySearch
     * returns. Example: positions [0, 1] plus 0.5 gives -2, so insertion point 1 and [0, 0.5, 1].
     * values is replaced by zeros of the new length.
     */
    public void addSplinePoint(double position, float period) {
        int length = ((float[]) this.host).length + 1;
        int binarySearch = Arrays.binarySearch((double[]) this.storage, position);
        if (binarySearch < 0) {
            binarySearch = -binarySearch - 1;
        }
        this.storage = Arrays.copyOf((double[]) this.storage, length);
        this.host = Arrays.copyOf((float[]) this.host, length);
        this.values = new double[length];
        double[] positions = (double[]) this.storage;
        System.arraycopy(positions, binarySearch, positions, binarySearch + 1, (length - binarySearch) - 1);
        System.arraycopy((float[]) this.host, binarySearch, (float[]) this.host, binarySearch + 1, (length - binarySearch) - 1);
        ((double[]) this.storage)[binarySearch] = position;
        ((float[]) this.host)[binarySearch] = period;
    }

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public void addView(View view, int i, boolean z) {
        RecyclerView recyclerView = ((i0_2) this.host).o;
        // A negative index appends at the end. Otherwise the visible index is mapped to a raw
        // child index.
        int childCount = i < 0 ? recyclerView.getChildCount() : getUnfilteredIndex(i);
        ((androidx.recyclerview.widget.b_2) this.storage).e(childCount, z);
        if (z) {
            hideView(view);
        }
        recyclerView.addView(view, childCount);
        o1_2 holder = RecyclerView.N(view);
        k0_2 adapter = recyclerView.A;
        if (adapter != null && holder != null) {
            adapter.m(holder);
        }
        ArrayList listeners = recyclerView.Q;
        if (listeners != null) {
            // Walking from the end lets the loop survive listeners that remove themselves.
            for (int size = listeners.size() - 1; size >= 0; size--) {
                ((x0_2) recyclerView.Q.get(size)).a(view);
            }
        }
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public void attachView(View view, int i, ViewGroup.LayoutParams layoutParams, boolean z) {
        RecyclerView recyclerView = ((i0_2) this.host).o;
        int childCount = i < 0 ? recyclerView.getChildCount() : getUnfilteredIndex(i);
        ((androidx.recyclerview.widget.b_2) this.storage).e(childCount, z);
        if (z) {
            hideView(view);
        }
        o1_2 holder = RecyclerView.N(view);
        if (holder != null) {
            // Throws unless holder.l() or holder.q() is true. A view without a holder throws only
            // when RecyclerView.Q0 is set.
            if (!holder.l() && !holder.q()) {
                throw new IllegalArgumentException(androidx.activity.f.h(recyclerView, new StringBuilder("Called attach on a child which is not detached: ").append(holder)));
            }
            if (RecyclerView.R0) {
                Log.d("RecyclerView", "reAttach " + holder);
            }
            // -257 is ~256, so this clears the bit that detachView sets with holder.a(256).
            holder.j &= -257;
        } else if (RecyclerView.Q0) {
            throw new IllegalArgumentException(androidx.activity.f.h(recyclerView, new StringBuilder("No ViewHolder found for child: ").append(view).append(", index: ").append(childCount)));
        }
        RecyclerView.a(recyclerView, view, childCount, layoutParams);
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public void detachView(int i) {
        int unfilteredIndex = getUnfilteredIndex(i);
        ((androidx.recyclerview.widget.b_2) this.storage).f(unfilteredIndex);
        RecyclerView recyclerView = ((i0_2) this.host).o;
        View childAt = recyclerView.getChildAt(unfilteredIndex);
        if (childAt != null) {
            o1_2 holder = RecyclerView.N(childAt);
            if (holder != null) {
                if (holder.l() && !holder.q()) {
                    throw new IllegalArgumentException(androidx.activity.f.h(recyclerView, new StringBuilder("called detach on an already detached child ").append(holder)));
                }
                if (RecyclerView.R0) {
                    Log.d("RecyclerView", "tmpDetach " + holder);
                }
                holder.a(256);
            }
        } else if (RecyclerView.Q0) {
            throw new IllegalArgumentException(androidx.activity.f.h(recyclerView, new StringBuilder("No view at offset ").append(unfilteredIndex)));
        }
        RecyclerView.b(recyclerView, unfilteredIndex);
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public View getVisibleChildAt(int i) {
        return ((i0_2) this.host).o.getChildAt(getUnfilteredIndex(i));
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public int getHiddenCount() {
        // This is the child count minus the number of views in the hidden list.
        return ((i0_2) this.host).o.getChildCount() - ((ArrayList) this.values).size();
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
    /**
     * Returns -1 for a negative index, or when the search runs past the child count. On a match it
     * steps past offsets where bucket.d is true.
     */
/* left out: library role, see the note above and the README
    public int getUnfilteredIndex(int i) {
        androidx.recyclerview.widget.b_2 bucket = (androidx.recyclerview.widget.b_2) this.storage;
        if (i < 0) {
            return -1;
        }
        int childCount = ((i0_2) this.host).o.getChildCount();
        int offset = i;
        while (offset < childCount) {
            int diff = i - (offset - bucket.b(offset));
            if (diff == 0) {
                while (bucket.d(offset)) {
                    offset++;
                }
                return offset;
            }
            offset += diff;
        }
        return -1;
    }
*/

    // Integral of the piecewise-linear period curve from 0 up to the given time
    public double getSplineValue(double time) {
        // Outside (0, 1) the result is clamped to 0 or 1 without reading the arrays.
        if (time <= 0.0d) {
            return 0.0d;
        }
        if (time >= 1.0d) {
            return 1.0d;
        }
        int binarySearch = Arrays.binarySearch((double[]) this.storage, time);
        // positions[0] must not exceed any time in (0, 1), or previous becomes -1.
        if (binarySearch < 0) {
            binarySearch = -binarySearch - 1;
        }
        float[] periods = (float[]) this.host;
        float period = periods[binarySearch];
        int previous = binarySearch - 1;
        float previousPeriod = periods[previous];
        double[] positions = (double[]) this.storage;
        double position = positions[binarySearch];
        double previousPosition = positions[previous];
        // Within a segment the period is linear, so its integral is slope·(t²−p²)/2 +
        // (t−p)·(prevPeriod−slope·p), plus values[previous]. Example: positions [0, 1], periods
        // [2, 2], values[0]=0 and t=0.25 give slope 0 and 0.5.
        double slope = (period - previousPeriod) / (position - previousPosition);
        return (time * time - previousPosition * previousPosition) * slope / 2.0d
                + ((time - previousPosition) * (previousPeriod - slope * previousPosition) + ((double[]) this.values)[previous]);
    }

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public View getChildViewAt(int i) {
        return ((i0_2) this.host).o.getChildAt(i);
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public int getVisibleChildCount() {
        return ((i0_2) this.host).o.getChildCount();
    }
*/

    /**
     * 6.283185307179586 is 2π. Java % keeps the dividend's sign, so a negative total pushes the
     * shapes below outside their usual ranges.
     */
    public double getWaveValue(double time, double phase) {
        double splineValue = getSplineValue(time) + phase;
        double abs;
        switch (this.index) {
            case 1:
                // Example: 0.25 gives 1, 0.75 gives -1, and exactly 0.5 gives 0.
                return Math.signum(0.5d - (splineValue % 1.0d));
            case 2:
                abs = Math.abs((((4.0d * splineValue) + 1.0d) % 4.0d) - 2.0d);
                break;
            case 3:
                return (((2.0d * splineValue) + 1.0d) % 2.0d) - 1.0d;
            case 4:
                abs = ((2.0d * splineValue) + 1.0d) % 2.0d;
                break;
            case 5:
                return Math.cos((phase + splineValue) * 6.283185307179586d);
            case 6: {
                double triangle = 1.0d - Math.abs(((4.0d * splineValue) % 4.0d) - 2.0d);
                abs = triangle * triangle;
                break;
            }
            case 7:
                return ((androidx.constraintlayout.core.motion.utils.MonotonicCurveFit) this.source).getPos(splineValue % 1.0d, 0);
            default:
                return Math.sin(splineValue * 6.283185307179586d);
        }
        return 1.0d - abs;
    }

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
    /**
     * Saves the pending importance q (or the view's current one) into p, then applies 4
     * (IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS). While RecyclerView.R() is true, the
     * change is queued on I0 instead of applied.
     */
/* left out: library role, see the note above and the README
    public void hideView(View view) {
        ((ArrayList) this.values).add(view);
        i0_2 callback = (i0_2) this.host;
        o1_2 holder = RecyclerView.N(view);
        if (holder != null) {
            View itemView = holder.a;
            RecyclerView recyclerView = callback.o;
            int importance = holder.q;
            if (importance != -1) {
                holder.p = importance;
            } else {
                holder.p = itemView.getImportantForAccessibility();
            }
            if (recyclerView.R()) {
                holder.q = 4;
                recyclerView.I0.add(holder);
                return;
            }
            itemView.setImportantForAccessibility(4);
        }
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public void unhideView(View view) {
        // Only views still in the hidden list are restored. p is reset to 0 afterwards.
        if (((ArrayList) this.values).remove(view)) {
            i0_2 callback = (i0_2) this.host;
            o1_2 holder = RecyclerView.N(view);
            if (holder != null) {
                RecyclerView recyclerView = callback.o;
                int importance = holder.p;
                if (recyclerView.R()) {
                    holder.q = importance;
                    recyclerView.I0.add(holder);
                } else {
                    holder.a.setImportantForAccessibility(importance);
                }
                holder.p = 0;
            }
        }
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    // Depth-first visit that fills the result array from the end (topological order)
    public void visitNode(int i) {
        int[] visitState = (int[]) this.values;
        // State 0 means unvisited, 1 in progress and 2 done. Nodes in state 1 are skipped, so a
        // cycle cannot recurse forever. Each arc is written only after its target's subtree, and
        // index counts down, so an arc precedes every arc reachable from its target.
        if (visitState[i] == 0) {
            visitState[i] = 1;
            for (s1.e_2 arc : ((s1.e_2[][]) this.storage)[i]) {
                visitNode(arc.a.b);
                s1.e_2[] ordered = (s1.e_2[]) this.host;
                int position = this.index;
                this.index = position - 1;
                ordered[position] = arc;
            }
            visitState[i] = 2;
        }
    }
*/

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
/* left out: library role, see the note above and the README
                return ((androidx.recyclerview.widget.b_2) this.storage).toString() + ", hidden list:" + ((ArrayList) this.values).size();
*/
                return super.toString();
            case 4:
                return "pos =" + Arrays.toString((double[]) this.storage) + " period=" + Arrays.toString((float[]) this.host);
            default:
                return super.toString();
        }
    }

    /**
     * Kind 2 reuses the fields for forward info. source stays null when there is no file token.
     */
    public ChildViewHelper(LetterForwardPrimaryInfoModel letterForwardPrimaryInfoModel) {
        this.kind = 2;
        this.host = MessageUtils.exchangeList(letterForwardPrimaryInfoModel.letterTrackingCollection);
        this.index = letterForwardPrimaryInfoModel.currentStatusID;
        this.storage = MessageUtils.exchangeList(letterForwardPrimaryInfoModel.oldReceivers);
        this.values = AccessLevel.get(letterForwardPrimaryInfoModel.letterTrackingStatus);
        FileTokenModel fileTokenModel = letterForwardPrimaryInfoModel.fileToken;
        if (fileTokenModel != null) {
            this.source = new FileSelection(fileTokenModel);
        }
    }

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public ChildViewHelper(i0_2 callback) {
        this.kind = 1;
        this.index = 0;
        this.host = callback;
        this.storage = new androidx.recyclerview.widget.b_2();
        this.values = new ArrayList();
    }
*/

    // Library role (RecyclerView ChildHelper / GridLayout axis sort, package-private in the libraries): out of the build, see README.
/* left out: library role, see the note above and the README
    public ChildViewHelper(androidx.gridlayout.widget.a_2 axis, s1.e_2[] arcs) {
        this.kind = 3;
        this.source = axis;
        int length = arcs.length;
        this.host = new s1.e_2[length];
        this.index = length - 1;
        // There are f()+1 vertices. Every arc's source vertex arc.a.a must be below that count.
        int count = axis.f() + 1;
        s1.e_2[][] arcsByVertex = new s1.e_2[count][];
        int[] sizes = new int[count];
        // Counting pass. Example: arcs 0→1, 0→2 and 1→2 give sizes [2, 1, 0], so each bucket is
        // allocated at its exact length.
        for (s1.e_2 arc : arcs) {
            sizes[arc.a.a]++;
        }
        for (int i = 0; i < count; i++) {
            arcsByVertex[i] = new s1.e_2[sizes[i]];
        }
        // The sizes are reused as fill cursors for the second pass.
        Arrays.fill(sizes, 0);
        for (s1.e_2 arc : arcs) {
            int vertex = arc.a.a;
            arcsByVertex[vertex][sizes[vertex]++] = arc;
        }
        this.storage = arcsByVertex;
        this.values = new int[((androidx.gridlayout.widget.a_2) this.source).f() + 1];
    }
*/
}
