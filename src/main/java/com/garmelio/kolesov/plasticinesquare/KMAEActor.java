/*
 * Moves one on-screen object by accumulating offsets from a fixed starting center along x, y, z
 * and an angle a. Each offset advances by SystemClock.elapsedRealtime deltas scaled through
 * normalizeToTime. In free mode, setters choose speeds, bands and bounce-or-reset behaviour, and
 * updatephisics moves the axes and then applies the limits. In step mode (nSteps > 0),
 * updatephisics instead walks a script of KMAEActorSteps, driving position toward each step's
 * target before advancing the index. Jump, rotation, x acceleration and single-route y are
 * one-shot motions, each stepped by its own public update method and reported through
 * WaitForActionEnd, while OnTouch classifies touches on the object.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.os.SystemClock;
import android.view.MotionEvent;

public class KMAEActor {
	private float xInitCenter, yInitCenter, zInitCenter;
	private long mLastTimeX, mLastTimeY, mLastTimeZ, mLastTimeA, mTimer;
	private long mSetAccelATime, mLastSingleY, mLastTimeJump, mLastTimeAccelX; 
	private long mLastTimeActionDown;
	private float mSpeedX, mSpeedY, mSpeedZ, mSpeedA, mAccelSpeedA, mSpeedAccelDecreaseA;
	private float mSignA, mSignX, mTimeToEndAccelA; // a sign and x sign, sign means left or right
	private float mJumpSpeedX, mJumpSpeedY, mAccelSpeedX;
	private float mJumpHigh;
	private float mAccelDistanse,aAccelXTranslate;
	private float aRotateTranslate, mRotationAngle, aJumpTranslate, mSingleSpeedY, mSingleYHigh;
	private float xTranslate, yTranslate, zTranslate, aTranslate;
	private int mTimeX, mTimeY, mTimeZ, mTimeA;
	private boolean mJump, mRotate,mAccelX, mSetSingleRouteY;
	/**
	 * Stored as negative magnitudes, so each axis stays within [limit, -limit]; at the default 0
	 * any nonzero offset counts as a limit hit until setLimitXYZ or setLimitA is called.
	 */
	private float xlimit, ylimit, zlimit, alimit;
	private boolean mReturnLimitIsXOn, mReturnLimitIsYOn, mReturnLimitIsZOn, mReturnLimitIsAOn;
	
	private boolean xUpdateDisbled, yUpdateDisbled, zUpdateDisbled,aUpdateDisbled, mResetAtAnyLimit;

    public void setInitY(float paramY) {
        yInitCenter = paramY;
    }
	
	private boolean				ylimitTrigger;
	
	private boolean mLimitsBySteps;
	/**
	 * Script used in step mode, indexed by CurrentActorStep; the SetStep methods fill slots
	 * 1-based, and every slot must be set before updatephisics reads it.
	 */
	private KMAEActorSteps[] mLimitSteps;
	
	private int CurrentActorStep;
	
	/**
	 * All free-mode axes start disabled and in reset-at-limit mode; step mode and its array exist
	 * only when nSteps is positive, so the step getters need nSteps > 0.
	 */
	KMAEActor(float x, float y, float z, int nSteps) {
		xUpdateDisbled = true;
		yUpdateDisbled = true;
		zUpdateDisbled = true;
		aUpdateDisbled = true;
		mReturnLimitIsXOn = false;
		mReturnLimitIsYOn = false;
		mReturnLimitIsZOn = false;
		mReturnLimitIsAOn = false;
		xInitCenter = x;
		yInitCenter = y;
		zInitCenter = z;
		if (nSteps > 0) {
			CurrentActorStep = 0;
			mLimitsBySteps =true;
			mLimitSteps = new KMAEActorSteps[nSteps];
		}
	}

	/**
	 * elapsedtime is not read, because each axis takes its own delta from SystemClock. In free
	 * mode all axes move first, and then ifLimitZoneReached clamps or resets them in the same
	 * frame.
	 */
	public void updatephisics(long elapsedtime) {
		if (!mLimitsBySteps) {
			updateX();
			updateY();
			updateZ();
			updateA();
			ifLimitZoneReached();
		} else {
			UpdateByStepsLogic();
		}
		
	}
	
	public void updatephisicsA() {
		updateA();
		ifLimitZoneReachedA();
	}
	
	public void updateRotatePhisicsA() {
		updateRotateA();
	}
	
	public void updateJumpPhisics() {
		updateJump();
	}
	
	public void updateAccelXPhisics() {
        updateAccelX();
    }
	
	public void setResetAtAnyLimit(boolean val) {
		mResetAtAnyLimit = val;
	
	}
	
	/**
	 * Scales value by the fraction of m2Time ms elapsed since m2LastTimeUpdated, so speeds are per
	 * m2Time ms. A gap over 1.1 periods, such as a stale last time after a pause, adds one
	 * unscaled value instead of a jump. Example: value 0.2 with m2Time 20 gives 0.1 after 10 ms
	 * elapsed, but after 30 ms the ratio is 1.5, so 0.2 is returned.
	 */
	private float normalizeToTime(float value, int m2Time, long m2CurrentTime,
			long m2LastTimeUpdated) {
		
		float result, newTime;
		newTime = m2CurrentTime - m2LastTimeUpdated;
		result = newTime / m2Time;
		if (result > 1.1f) {
			return value;
		} else {
			result = value * result;
		}
		return result;

	}
	
	private void updateX() {
		
		if (xUpdateDisbled)
			return;
		
		long m2NewTimeX;	
		m2NewTimeX = SystemClock.elapsedRealtime();
			// Jump and x-acceleration speeds are added to the base speed here, so those one-shot
			// motions move x only while x updating is enabled; mSignX applies to the sum, and
			// flipping it at a limit reverses all three.
			xTranslate += mSignX * normalizeToTime(mSpeedX + mJumpSpeedX + mAccelSpeedX, mTimeX, m2NewTimeX, mLastTimeX);
			mLastTimeX = m2NewTimeX;
	}
	
	private void updateY() {
		
		if (yUpdateDisbled)
			return;
		
		long m2NewTimeY;
		m2NewTimeY = SystemClock.elapsedRealtime();
		yTranslate += normalizeToTime(mSpeedY, mTimeY, m2NewTimeY, mLastTimeY);
		mLastTimeY = m2NewTimeY;
	}
	
	private void updateZ() {
		
		if (zUpdateDisbled)
			return;
		
		long m2NewTimeZ;
		m2NewTimeZ = SystemClock.elapsedRealtime();
		zTranslate += normalizeToTime(mSpeedZ, mTimeZ, m2NewTimeZ, mLastTimeZ);
		mLastTimeZ = m2NewTimeZ;
	}
	
	private void updateA() {
		
		if (aUpdateDisbled)
			return;
		
		long mNewTimeA;
		mNewTimeA = SystemClock.elapsedRealtime();
		// Rotation speed is the signed sum of the decaying acceleration and the steady speed.
		aTranslate += normalizeToTime(mSignA * mAccelSpeedA + mSignA * mSpeedA, mTimeA, mNewTimeA, mLastTimeA);
		// The acceleration loses a fixed mSpeedAccelDecreaseA per call, not per ms, and is forced
		// to 0 once mTimeToEndAccelA ms have passed since SetAccelAround; e.g. AccelSpeed 2 and
		// TimeToEnd 10 lose 0.2 per call inside a 130 ms window.
		if ((mAccelSpeedA > 0f) && (mNewTimeA - mSetAccelATime < mTimeToEndAccelA)) {
			mAccelSpeedA += -mSpeedAccelDecreaseA;
		} else {
			mAccelSpeedA = 0f;
		}
		mLastTimeA = mNewTimeA;
	}
	
	private void updateRotateA() {
		
		if (!mRotate)
			return;
		
		long mNewTimeA;
		mNewTimeA = SystemClock.elapsedRealtime();
		// Uses a fixed 10 ms period and shares mAccelSpeedA and mLastTimeA with updateA, so
		// SetRotate overwrites any running acceleration around. Rotation ends once the accumulated
		// angle passes mRotationAngle in the direction of the speed, and the rotation offset then
		// returns to 0.
		aRotateTranslate += normalizeToTime(mAccelSpeedA, 10, mNewTimeA, mLastTimeA);
		if ((mAccelSpeedA > 0f) && (aRotateTranslate >= mRotationAngle)) {
			mAccelSpeedA = 0f;
			mRotate = false;
			aRotateTranslate = 0f;
		}
		if ((mAccelSpeedA < 0f) && (aRotateTranslate <= -mRotationAngle)) {
			mAccelSpeedA = 0f;
			mRotate = false;
			aRotateTranslate = 0f;
		}
		
		mLastTimeA = mNewTimeA;
	}
	
	private void updateJump() {
		
		if (!mJump)
			return;

		
		long mNewTimeJump;
		mNewTimeJump = SystemClock.elapsedRealtime();
		aJumpTranslate += normalizeToTime(mJumpSpeedY, 10, mNewTimeJump, mLastTimeJump);
		// At the peak the last step is taken back and the speed reversed. The jump ends on the
		// first value below 0, which also zeroes mJumpSpeedX so updateX stops adding it. Example
		// at 10 ms frames with speed 0.5 and height 2: 0.5, 1, 1.5, 2 turns into 1.5 going down,
		// then 1, 0.5 and 0, and -0.5 ends the jump.
		if (aJumpTranslate >= mJumpHigh) {
			aJumpTranslate += -mJumpSpeedY;
			mJumpSpeedY = -mJumpSpeedY;
		}
		if (aJumpTranslate < 0f) {
			mJumpSpeedX = 0f;
			mJumpSpeedY = 0f;
			mJump = false;
			aJumpTranslate = 0f;
		}
		mLastTimeJump = mNewTimeJump;
	}

	private void updateAccelX() {
		
		if (!mAccelX)
			return;
		
		long mNewTimeAccelX;
		mNewTimeAccelX = SystemClock.elapsedRealtime();
		aAccelXTranslate += normalizeToTime(mAccelSpeedX, 10, mNewTimeAccelX,
				mLastTimeAccelX);
		// Reaching the distance zeroes mAccelSpeedX, which removes its share from updateX.
		if (aAccelXTranslate >= mAccelDistanse) {
			mAccelSpeedX = 0f;
			mAccelX = false;
			aAccelXTranslate = 0f;
		}

		mLastTimeAccelX = mNewTimeAccelX;

	}
	
	/**
	 * Writes yTranslate itself rather than a separate offset, so while both run, updateY and the y
	 * limit check also change the same value; the route stops once y reaches mSingleYHigh.
	 */
	public void updateSingleRouteY() {
		
		if (mSetSingleRouteY) {
			long m2NewTimeSingleY;
			m2NewTimeSingleY = SystemClock.elapsedRealtime();
			yTranslate += normalizeToTime(mSingleSpeedY, 10, m2NewTimeSingleY, mLastSingleY);
			if (yTranslate >= mSingleYHigh) {
				mSingleSpeedY = 0f;
				mSetSingleRouteY = false;
			}			
			mLastSingleY = m2NewTimeSingleY;
		}
	}
	
	
	public void SetSpeedXYZ(float xSpeed, float ySpeed, float zSpeed, int xTime, int yTime, int zTime) {
	
		// A zero speed or zero time disables the axis and leaves its previous speed and time
		// stored. X keeps magnitude and a ±1 sign apart, e.g. -0.3 gives mSpeedX 0.3 and mSignX
		// -1, so a bounce flips mSignX; y and z keep the signed speed and bounce by negating it.
		if (xSpeed == 0f || xTime == 0) {
			xUpdateDisbled = true;
		} else {
			xUpdateDisbled = false;
			mSpeedX = Math.abs(xSpeed);
			mSignX = Math.abs(xSpeed)/xSpeed;
			mTimeX = xTime;
		}
		if (ySpeed == 0f || yTime == 0) {
			yUpdateDisbled = true;
		} else {
			yUpdateDisbled = false;
			mSpeedY = ySpeed;
			mTimeY = yTime;
		}
		if (zSpeed == 0f || zTime == 0) {
			zUpdateDisbled = true;
		} else {
			zUpdateDisbled = false;
			mSpeedZ = zSpeed;
			mTimeZ = zTime;
		}
	}
	
	/**
	 * Same split as x: the magnitude goes in mSpeedA and ±1 in mSignA.
	 */
	public void SetSpeedAround(float speed, int aTime) {
		
		if (speed == 0f || aTime == 0) {
			aUpdateDisbled = true;
		} else {
			aUpdateDisbled = false;
			mSpeedA = Math.abs(speed);
			mSignA = Math.abs(speed)/speed;
			mTimeA = aTime;
		}
	}

	public void SetRenturnFromLimitA(boolean b) {
		mReturnLimitIsAOn = b;
	}


	public void SetRenturnFromLimitX(boolean b) {
		mReturnLimitIsXOn = b;
	}
	
	public void SetRenturnFromLimitY(boolean b) {
		mReturnLimitIsYOn = b;
	}
	
	public void SetRenturnFromLimitZ(boolean b) {
		mReturnLimitIsZOn = b;
	}
	
	/**
	 * Only magnitudes count: 3 or -3 both allow offsets from -3 to 3.
	 */
	public void setLimitXYZ(float i, float j, float k) {
		xlimit = -Math.abs(i);
		ylimit = -Math.abs(j);
		zlimit = -Math.abs(k);
	}
	
	public void setLimitA(float i) {
		alimit = -Math.abs(i);
	}

	public float getLimitY() {
		return Math.abs(ylimit);
	}
	
	private void ifLimitZoneReachedA() {
		boolean mReachLimit = false;
		
		// Outside the band the angle is put back one step inside the crossed edge, e.g. alimit -90
		// with speed 2 turns 91 into 88. OnLimitReachedA then either keeps that value and reverses
		// direction or overwrites it with 0.
		if ((aTranslate < alimit) || (aTranslate > -alimit)) {
			mReachLimit = true; 
			if (aTranslate > -alimit) {
				aTranslate = -alimit - Math.abs(mSpeedA + mAccelSpeedA);
			}
			if (aTranslate < alimit) {
				aTranslate = alimit + Math.abs(mSpeedA + mAccelSpeedA);
			}
		}
		if (mReachLimit) OnLimitReachedA();
	}
	
	private void ifLimitZoneReached() {
		
		ifLimitZoneReachedA();
		
		// X and y are clamped like the angle, each using its own speed, and then reset or
		// reversed; z is only reset or reversed, with no clamping.
		if ((xTranslate < xlimit) || (xTranslate > -xlimit)) {
			if (xTranslate > -xlimit) {
				xTranslate = -xlimit - Math.abs(mSpeedX + mAccelSpeedX);
			}
			if (xTranslate < xlimit) {
				xTranslate = xlimit + Math.abs(mSpeedX + mAccelSpeedX);
			}
			OnLimitReachedX();
		}
		if ((yTranslate < ylimit) || (yTranslate > -ylimit)) {
			if (yTranslate > -ylimit) {
				yTranslate = -ylimit - Math.abs(mSpeedY);
			}
			if (yTranslate < ylimit) {
				yTranslate = ylimit + Math.abs(mSpeedY);
			}
			OnLimitReachedY();
		}
		if ((zTranslate < zlimit) || (zTranslate > -zlimit)) {
			OnLimitReachedZ();
		}
		
	}

	private void OnLimitReachedZ() {
		if (!mReturnLimitIsZOn) {
			zTranslate = 0f;
		} else {
			mSpeedZ = -mSpeedZ;
		}
	}

	/**
	 * Without return mode, y goes back to its center, and with mResetAtAnyLimit x does too; with
	 * return mode, the signed y speed is negated.
	 */
	private void OnLimitReachedY() {
		if (!mReturnLimitIsYOn) {
			yTranslate = 0f;
			if (mResetAtAnyLimit)xTranslate = 0f;
		} else {
			mSpeedY = -mSpeedY;
		}
	}
	
	private void OnLimitReachedA() {
		if (!mReturnLimitIsAOn) {
			aTranslate = 0f;
		} else {
			mSignA = -mSignA;
		}
	}

	/**
	 * Mirror of the y case: x bounces by flipping mSignX, and mResetAtAnyLimit also zeroes y.
	 */
	private void OnLimitReachedX() {
		if (!mReturnLimitIsXOn) {
			xTranslate = 0f;
			if (mResetAtAnyLimit)yTranslate = 0f;
		} else {
			mSignX = -mSignX;
		}
	}
	
	public boolean getLimitTrigger() {
		return ylimitTrigger;
	}

	/**
	 * Absolute position is the initial center plus the offset; GetXTranslate and its siblings
	 * return the offset alone.
	 */
	public float GetTranslateX() {
		return xInitCenter + xTranslate; 
	}
	
	public float GetTranslateY() {
		return yInitCenter + yTranslate;
	}
	
	public float GetTranslateZ() {
		return zInitCenter + zTranslate;
	}

    public float GetXTranslate() {
        return xTranslate;
    }

    public float GetYTranslate() {
        return yTranslate;
    }

    public float GetZTranslate() {
        return zTranslate;
    }
	
	public float GetSignX() {
		return mSignX;
	}
	
	public float GetAngle() {
		return aTranslate;
	}

	public float GetRotateAngle() {
		return aRotateTranslate;
	}

	public float GetJumpY() {
		return aJumpTranslate;
	}
	
	public void SetXTranslate(float TranslateX) {
		xTranslate = TranslateX;
	}

	public void SetYTranslate(float TranslateY) {
		yTranslate = TranslateY;
	}

	public void SetZTranslate(float TranslateZ) {
		zTranslate = TranslateZ;
	}

	public void SetAngle(float Angle) {
		aTranslate = Angle;
	}
	
	////////////////////////////////////////////////////////////////////////
	
	private void UpdateByStepsLogic(){
		
		// Type 2 is a reset step that returns to step 0 with zeroed x, y and z offsets, keeping
		// the angle; placed last, it makes the script loop.
		KMAEActorSteps Step = mLimitSteps[CurrentActorStep];
		
		if (Step.GetType() != 2) {
			updateStepXYZA(Step);
		}else{ //reset order
				resetActor();
		}
		
	}

	public void resetActor() {
		CurrentActorStep = 0;
		xTranslate = 0f;
		yTranslate = 0f;
		zTranslate = 0f;
	}

	private void updateStepXYZA(KMAEActorSteps Step) {
	
		boolean xAxesReached, yAxesReached, aAxesReached;
		
		xAxesReached = false;
		yAxesReached = false;
		aAxesReached = false;
		long mNewTimeSteps;
		mNewTimeSteps = SystemClock.elapsedRealtime();
		
		// Types 0 and 3 move x and y together against absolute targets (offset plus center). An
		// axis counts as reached when its speed is 0, it has passed the target in the direction of
		// travel, or its time base is not positive. mTimeX and mTimeY are only set by setters such
		// as SetSpeedXYZ, so at their default 0 a step completes at once.
		if ((Step.GetType() == 0) || (Step.GetType() == 3)) {
			//x
			if (!ifLimitZoneReached(xTranslate+xInitCenter, Step.GetXlimit(), Step.GetXSpeed()) && mTimeX > 0) {
			xTranslate += normalizeToTime(Step.GetXSpeed(), mTimeX, mNewTimeSteps, mLastTimeX);
			// The last time is stamped only while the axis moves, so the first frame of a later
			// step sees a long gap and normalizeToTime adds one unscaled speed.
			mLastTimeX = mNewTimeSteps;
			} else {xAxesReached = true;}
			//y
			if (!ifLimitZoneReached(yTranslate+yInitCenter, Step.GetYlimit(), Step.GetYSpeed()) && mTimeY > 0) {
				yTranslate += normalizeToTime(Step.GetYSpeed(), mTimeY, mNewTimeSteps, mLastTimeY);
				mLastTimeY = mNewTimeSteps;
			} else {yAxesReached =  true;}
		} 
		
		if (Step.GetType() == 1) {
			//a
			if (!ifLimitZoneReached(aTranslate,Step.GetAlimit(),Step.GetASpeed()) && mTimeA > 0) {
				mNewTimeSteps = SystemClock.elapsedRealtime();
				// The angle step adds the raw speed per call, not scaled by time, and compares
				// aTranslate without any center.
				aTranslate += Step.GetASpeed();
				mLastTimeA = mNewTimeSteps;
			} else {aAxesReached = true;}
		}
		
		// A step advances only when all of its axes are reached.
		if (((Step.GetType() == 0) || (Step.GetType() == 3)) && xAxesReached && yAxesReached)GoToNextStep(Step);
		if ((Step.GetType() == 1) && aAxesReached)GoToNextStep(Step);
	}
	
	public float getCurrentASpeed() {
		KMAEActorSteps Step = mLimitSteps[CurrentActorStep];
		return Step.GetASpeed();
	}
	
	public float GetXSpeed() {
		KMAEActorSteps Step = mLimitSteps[CurrentActorStep];
		return Step.GetXSpeed();
	}
	
	public float GetYSpeed() {
		KMAEActorSteps Step = mLimitSteps[CurrentActorStep];
		return Step.GetYSpeed();
	}
	
	public float GetYLimit() {
		KMAEActorSteps Step = mLimitSteps[CurrentActorStep];
		return Step.GetYlimit();
	}
	
	public int getNumOfStep() {
		
		return CurrentActorStep+1;
	}
	
	/**
	 * The last slot is never passed, so a final non-reset step keeps being evaluated. A finished
	 * random step draws a fresh target for its next visit.
	 */
	private void GoToNextStep(KMAEActorSteps Step) {
		if (CurrentActorStep < mLimitSteps.length-1) {
			CurrentActorStep += 1;
			if (Step.GetType() == 3)Step.SetVectorXYZ();
		}
	}
	
	/**
	 * The comparison is strict, so a position exactly on the target is not yet reached. Example:
	 * speed 0.01, target 1.0 and position 1.2 return true; speed -0.01 at 1.2 returns false.
	 */
	private boolean ifLimitZoneReached(float Translate, float Target, float Speed) {
		
		if (Speed == 0f) {
			return true;
		} else if (Speed > 0f && (Translate > Target)) {
			return true;
		} else if ((Speed < 0f && (Translate < Target))) {
			return true;
		}
		return false;
	}
	
	/**
	 * nStep is 1-based; x and y are absolute start positions, and speeds are distance over
	 * timeToDst.
	 */
	public void SetStepXYZ(int nStep, float x, float y, float z, float xDst, float yDst, float zDst, int timeToDst) {
		
		KMAEActorSteps Step = new KMAEActorSteps(x, y, z, xDst, yDst, zDst, timeToDst);
		mLimitSteps[nStep-1] = Step;
	}
	
	public void SetStepA(int nStep, int a, int aDst, int timeToDst) {
		
		KMAEActorSteps Step = new KMAEActorSteps(a, aDst, timeToDst);
		mLimitSteps[nStep-1] = Step;
	}
	
	public void SetStepRepeat(int nStep, boolean ResetXYZA) {
		
		KMAEActorSteps Step = new KMAEActorSteps(ResetXYZA);
		mLimitSteps[nStep-1] = Step;
	}
	
	/**
	 * Random steps start from the initial center.
	 */
	public void SetRandomStepXYZ(int nStep, int timeToDst) {
		
		KMAEActorSteps Step = new KMAEActorSteps(xInitCenter, yInitCenter, zInitCenter,  timeToDst);
		mLimitSteps[nStep-1] = Step;
	}
	
	/**
	 * Retargets step i (1-based) at the touch point, using the current offsets as the start when
	 * computing speeds.
	 */
	public void SetChangeCurrentStepXYZ(int i, float xtouch, float ytouch, int ztouch) {
		KMAEActorSteps Step = mLimitSteps[i-1];
		Step.SetVectorXYZ(xtouch, ytouch, ztouch, xTranslate, yTranslate, zTranslate);
	}

	public int OnTouch(int eventAction, float glX, float glY, float sizeX, float sizeY, float addX, float addY) {
		
		int res;
		float x, y;
		x=GetTranslateX() + addX;
		y=GetTranslateY() + addY;
		
		// A press inside the box of half-size sizeX by sizeY around the shifted position starts
		// the timer; no other event restarts it here.
		if ((eventAction == MotionEvent.ACTION_DOWN) 
			&& (glX > (x - sizeX)) 
			&& (glX < (x + sizeX)) 
			&& (glY > (y - sizeY)) 
			&& (glY < (y + sizeY))){
			mLastTimeActionDown = SystemClock.elapsedRealtime();
			}
		
		// Returns 0 for a release within 500 ms of the last recorded press, restarting the timer;
		// 2 for any event more than 1500 ms after that press; otherwise 1. The release need not be
		// inside the box. Example: a press at t returns 1, a release at t+300 returns 0, and a
		// move at t+2000 returns 2.
		if ((SystemClock.elapsedRealtime() - mLastTimeActionDown) <= 500L && (eventAction == MotionEvent.ACTION_UP)) {
			mLastTimeActionDown = SystemClock.elapsedRealtime();
			res = 0; //short click
		} else {
			if ((SystemClock.elapsedRealtime() - mLastTimeActionDown) > 1500L) {
				res = 2; //long click
			} else {
				res = 1;
			}
		}
		return res;
	}

	public void SetAccelAround(float AccelSpeed, float TimeToEnd) {
		// Restarts the window timer, so a new call replaces any running acceleration around.
		mTimeToEndAccelA = 13f * TimeToEnd;
		mAccelSpeedA = AccelSpeed;
		mSetAccelATime = SystemClock.elapsedRealtime();
		mSpeedAccelDecreaseA = AccelSpeed/TimeToEnd;
	}
	
	public void SetAccelX(float AccelSpeed, float AccelDistanse, int timeX) {
		// Overwrites mTimeX, the time base ordinary x motion also uses; SetJump does the same.
		mAccelSpeedX = AccelSpeed;
		mTimeX = timeX;
		mAccelDistanse = AccelDistanse;
		mAccelX = true;
		
	}
	
	public void SetRotate(float RotationSpeed, float RotationAngle, int timeA) {
		
		mRotate = true;
		mTimeA = timeA;
		mAccelSpeedA = RotationSpeed;
		mRotationAngle = RotationAngle;
	}
	
	public void SetJump(float JumpSpeedX, float JumpSpeed, float JumpHigh, int timeX) {
		
		mJump = true;
		mJumpSpeedX = JumpSpeedX;
		mJumpSpeedY = JumpSpeed;
		mJumpHigh = JumpHigh;
		mTimeX = timeX;
		
	}
	
	public void SetSingleRouteY(float xPos, float SingleY, float SingleYHigh, int timeY) {
		// Places x directly and restarts y from its center before the climb.
		xTranslate = xPos;
		yTranslate = 0f;
		mSetSingleRouteY = true;
		mSingleSpeedY = SingleY;
		mSingleYHigh = SingleYHigh;
		mTimeY = timeY;
	}
	
	public boolean WaitForActionEnd() {
		// True while any one-shot motion is still running.
		if (mJump || mRotate || mAccelX || mSetSingleRouteY) 
			return true;
		else 
			return false;
	}
	
	public boolean WaitForTime(int Millis){
		// Returns true at most once per Millis interval and restarts the interval; because mTimer
		// starts at 0, the first call succeeds once the device has been up longer than Millis.
		if ((SystemClock.elapsedRealtime()-mTimer) > Millis){
			mTimer = SystemClock.elapsedRealtime();
			return true;
		} else {
			return false;
		}
	}

}
