// Stand-in for Minecraft's AdvancementProgress: which criteria of an advancement a player has met.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

/** Live progress; done once every criterion is met (an advancement without criteria never is). */
public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> completed = new LinkedHashSet<>();

    public AdvancementProgress(Set<String> criteria) {
        this.criteria = Set.copyOf(criteria);
    }

    /**
     * Every criterion needed; Minecraft's requirements can let one of a group suffice.
     */
    public boolean isDone() { return !criteria.isEmpty() && completed.containsAll(criteria); }

    /** Meets a criterion; false when it is unknown or was already met. */
    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && completed.add(criterion);
    }

    public Iterable<String> getCompletedCriteria() { return completed; }
}
