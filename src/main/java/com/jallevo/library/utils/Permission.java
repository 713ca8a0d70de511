package com.jallevo.library.utils;

import com.jallevo.library.model.PCBAShare;

import java.util.Comparator;

/**
 * The three access levels of a share, each with a priority for ordering and five capability flags.
 * getForBaShare picks the highest level the share grants.
 */
public enum Permission {
	CanView(1, true, false, false, false, false),
	CanEdit(2, true, true, true, true, false),
	CanManage(3, true, true, true, true, true);

	private static PermissionComparator comparator = new PermissionComparator();

    public static int compare(Permission lhs, Permission rhs) {
        return comparator.compare(lhs, rhs);
    }

	public static Permission getForBaShare(PCBAShare bashare) {
		// Manage is tested first, so a share that can both manage and edit maps to CanManage; a
		// share with neither maps to CanView.
		return (bashare.isCanManage()) ? CanManage : (bashare.hasEditPermissions()) ? CanEdit : CanView;
	}

	private final int priority;

	public final boolean canManage;
	public final boolean canRead;
	public final boolean canModify;
	public final boolean canCreate;
	public final boolean canDelete;

	/**
	 * Parameters come in the order read, modify, create, delete, manage, which differs from the
	 * field order; for example CanEdit sets every flag except canManage.
	 */
	Permission(int priority, boolean canRead, boolean canModify, boolean canCreate, boolean canDelete, boolean canManage) {

		this.priority = priority;

		this.canManage = canManage;
		this.canRead = canRead;
		this.canModify = canModify;
		this.canCreate = canCreate;
		this.canDelete = canDelete;
	}
    private static class PermissionComparator implements Comparator<Permission> {
        @Override
        public int compare(Permission lhs, Permission rhs) {
            // Priorities run 1 to 3, so the difference cannot overflow; CanView against CanManage
            // gives -2.
            return lhs.priority - rhs.priority;
        }
    }
}
