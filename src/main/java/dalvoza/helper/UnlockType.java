package dalvoza.helper;

/**
 * ParentLockClickListener sets FULL_UNLOCK before opening the unlock dialog to turn the lock off.
 */
public enum UnlockType {
	FULL_UNLOCK, TEMP_UNLOCK, UNINSTALL_UNLOCK
	//家长锁完全解锁 临时解锁 防卸载解锁
}
