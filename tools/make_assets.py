#!/usr/bin/env python3
"""Writes the game's placeholder files into src/main/assets: atlases (libGDX text format, PNG
pages) in atlas-h/ and half-size atlas-l/, bg-h/ and bg-l/ textures, sound/ (needs oggenc and
lame), level/level1..118.txt and data/info.txt. Standard library only. Run from the repo root."""
import json, os, shutil, struct, subprocess, sys, tempfile, wave, zlib, math

OUT = 'src/main/assets/'
# 5x7 block glyphs: seven rows, each a 5-bit number written in base 32.
FONT = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789x+%:/?!- ', (
    'EHHVHHH UHHUHHU EHGGGHE UHHHHHU VGGUGGV VGGUGGG EHGNHHF HHHVHHH E44444E 72222IC HIKOKIH '
    'GGGGGGV HRLLHHH HHPLJHH EHHHHHE UHHUGGG EHHHLID UHHUKIH FGGE11U V444444 HHHHHHE HHHHHA4 '
    'HHHLLLA HHA4AHH HHA4444 V1248GV EHJLPHE 4C4444E EH1248V V2421HE 26AIV22 VGU11HE 68GUHHE '
    'V124888 EHHEHHE EHHF12C 00HA4AH 044V440 OP248J3 0CC0CC0 01248G0 EH12404 4444404 000V000 '
    '0000000').split()))

def glyph_rows(c):
    return [int(ch, 32) for ch in FONT.get(c, FONT['?'])]

class Page:
    def __init__(s, w, h):
        s.w, s.h, s.px = w, h, bytearray(w * h * 4)
    def rect(s, x, y, w, h, c):
        x0, y0, x1, y1 = max(0, int(x)), max(0, int(y)), min(s.w, int(x + w)), min(s.h, int(y + h))
        if x1 <= x0: return
        for yy in range(y0, y1):
            o = (yy * s.w + x0) * 4
            s.px[o:o + (x1 - x0) * 4] = c * (x1 - x0)
    def ellipse(s, x, y, w, h, c):
        rx, ry = w / 2.0, h / 2.0
        for yy in range(int(h)):
            d = 1 - ((yy + .5 - ry) / ry) ** 2
            if d <= 0: continue
            half = rx * math.sqrt(d)
            a, b = int(round(rx - half)), int(round(rx + half))
            s.rect(x + a, y + yy, b - a, 1, c)
    def text(s, t, x, y, w, h, c):
        n, x, y, w, h = len(t), int(x), int(y), int(w), int(h)
        k = max(1, min(5, w // (6 * n - 1), h // 7))
        tw, th = (6 * n - 1) * k, 7 * k
        if tw > w or th > h: return
        ox, oy = x + (w - tw) // 2, y + (h - th) // 2
        sh = bytes((0, 0, 0, 255)) if c[0] > 128 else bytes((255, 255, 255, 255))
        for cc, sx in ((sh, 1), (c, 0)):
            if sx and (w - tw < 2 or h - th < 2): continue
            for i, ch in enumerate(t):
                for r, bits in enumerate(glyph_rows(ch)):
                    for col in range(5):
                        if bits >> (4 - col) & 1:
                            s.rect(ox + (i * 6 + col) * k + sx, oy + r * k + sx, k, k, cc)
    def png(s, path):
        raw = b''.join(b'\0' + bytes(s.px[y * s.w * 4:(y + 1) * s.w * 4]) for y in range(s.h))
        chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
        with open(path, 'wb') as f:
            f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', s.w, s.h, 8, 6, 0, 0, 0))
                    + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

def col(hexs):
    return bytes(int(hexs[i:i + 2], 16) for i in range(0, 8, 2))

def shade(c, f):
    return bytes([int(c[0] * f), int(c[1] * f), int(c[2] * f), c[3]])

def ink(c):  # dark text on light colours, white on dark ones
    return col('202020ff') if c[0] * .3 + c[1] * .59 + c[2] * .11 > 150 else col('ffffffff')

def draw(p, x, y, w, h, shape, c, label):
    S = shape.lower()
    if S == 'r': p.rect(x, y, w, h, c)
    elif S == 'o': p.ellipse(x, y, w, h, c)
    elif S == 'n': p.rect(x + w * 7 // 16, y, max(1, w // 8), h // 2, c)  # needle up from the pivot
    elif S == 'k': r = w * 14 // 100; p.ellipse(x + w * 9 // 10 - r, y + h * 21 // 96 - r, 2 * r, 2 * r, c)
    if S == 't': p.text(label, x, y, w, h, c)
    elif S == 'o' and label: p.text(label, x + w * .1, y + h * .1, w * .8, h * .8, ink(c))
    elif label: p.text(label, x + 4, y + 2, w - 8, h - 4, ink(c))

# name index(- none, a-b range) w h shape(r rect, o ellipse, n needle, k knob, t glyph; upper case:
# frames after the first are grey, lower case: darker) colour label (| splits it per frame)
SPEC = '''@loading
loading 0 300 24 r 303030ff
loading 1 300 24 r 40c040ff
loading 2 114 24 r 8040c0ff LOADING
loading 3 100 96 k ffffffff
menu_bg - 480 800 r 203060ff
zhezhao - 480 800 r 00000090
@menu
title - 400 150 o f08020ff BUBBLES
help_bg - 470 540 r e0d0a0ff
word_help 0 440 322 r fff0c0ff AIM AND SHOOT
word_help 5 440 322 r fff0c0ff USE BOOSTERS
play 0-1 200 80 r 30b030ff PLAY
btn_rate 0-1 90 90 r d08030ff NO ADS
btn_help 0-1 90 90 r 3080d0ff HELP
btn_sound 0-1 90 90 R 30b0b0ff SOUND|OFF
btn_music 0-1 90 90 R 30b0b0ff MUSIC|OFF
btn_rank 0-1 90 90 r a050d0ff RANK
@help
word_help 1 440 120 r fff0c0ff MATCH THREE
word_help 2 440 120 r fff0c0ff HIT THE KEY
word_help 3 440 120 r fff0c0ff SAVE BIRDS
word_help 4 440 120 r fff0c0ff BEAT THE BOSS
@map
toppanel - 460 80 r 704020ff
head - 50 50 o ff60a0ff YOU
word_full - 60 24 r 40a040ff FULL
lockedpanel - 64 64 o 808080ff LOCK
birdpanel - 64 64 o 40a040ff
bosspanel - 64 64 o a02020ff
heart - 30 28 o e02040ff HP
keypanel 0-1 64 64 o 3070d0ff
map 0-1 480 800 r 60a060ff
btn_shop 0-1 110 60 r d0a020ff SHOP
btn_mapback 0-1 80 60 r 3080d0ff BACK
littlestar 0-1 24 24 O f0d020ff
@reward
reward_dialog - 440 520 r e0c080ff
rewardbg 0-2 90 120 r f0e0a0ff
day 0-6 70 20 r 805020ff
gold 0 36 36 o f0c020ff
gold 1 40 40 o f0c020ff
gold 2 44 44 o f0c020ff
gold 3 48 48 o f0c020ff
@dialog_bg
game_start - 460 580 r d0e0f0ff
shop_bg - 460 520 r d0e0f0ff
dialog_rate - 380 300 r d0e0f0ff RATE
@anniu
btn_back 0-1 120 50 r 3080d0ff BACK
btn_lvseback 0-1 120 50 r 30b030ff RESUME
btn_ziseretry 0-1 120 50 r 9040c0ff RETRY
btn_exit 0-1 120 50 r d04040ff EXIT
btn_buy 0-2 120 50 r 30b030ff BUY|BUY|BOUGHT
btn_close 0-1 50 50 o d03030ff X
btn_dontshow 0-1 120 50 r 808080ff DONT SHOW
btn_get 0-1 120 50 r 30b030ff GET
btn_go 0-1 100 100 o 30b030ff GO
btn_bet 0-1 90 60 r d0a020ff BET
btn_giveup 0-1 120 50 r d04040ff GIVE UP
btn_later 0-1 120 50 r 808080ff LATER
help_prev 0-1 100 50 r 3080d0ff PREV
help_next 0-1 100 50 r 3080d0ff NEXT
btn_next 0-1 120 50 r 30b030ff NEXT
btn_play 0-1 200 70 r 30b030ff PLAY
btn_playon 0-1 120 50 r 30b030ff PLAY ON
btn_rate 0-1 120 50 r d08030ff RATE
btn_retry 0-1 120 50 r 9040c0ff RETRY
btn_revive 0-1 120 50 r 30b030ff REVIVE
btn_pause 0-1 48 48 r 3080d0ff II
btn_wheel 0-1 120 50 r d0a020ff WHEEL
btn_menu 0-1 120 50 r 3080d0ff MENU
hand 0-1 50 60 o f0c0a0ff
otherhand 0-1 50 60 o f0c0a0ff
star 0-1 60 60 O f0d020ff
addbubble - 50 50 o 40c0f0ff ADD
waveprop - 60 60 o 30a0e0ff WAVE
score - 90 30 r 804020ff SCORE
best_score - 120 30 r 804020ff BEST
new_record - 300 80 r e04080ff NEW RECORD
dialog_bg - 380 260 r d0e0f0ff
failface - 80 80 o 808080ff FAIL
winface - 80 80 o f0d020ff WIN
need_gold - 200 50 r f0c020ff
wavelock - 60 60 o 808080ff LOCK
lock - 40 40 r 606060ff LOCK
word_complete - 280 50 r 30a030ff LEVEL CLEAR
word_fail - 200 50 r c03030ff FAILED
word_pause - 200 50 r 3060c0ff PAUSED
word_nobubble - 300 50 r c03030ff NO BUBBLES LEFT
word_noenergy - 300 50 r c03030ff NO HEARTS
word_nogold - 300 50 r c03030ff NOT ENOUGH GOLD
word_nostar - 220 50 r c03030ff NEED STARS
word_revive - 280 50 r 30a030ff REVIVE
word_progress - 160 36 r 3060c0ff PROGRESS
word_exitconfirm - 280 50 r c03030ff QUIT LEVEL?
word_noprops - 280 50 r c03030ff NO BOMBS LEFT
tap_letter - 200 40 r 3060c0ff TAP
booster_unlocked - 260 50 r 30a030ff UNLOCKED
@wheel
betgoldbg - 100 36 r 604020ff
bigpanel - 480 700 o c06020ff
point - 126 128 n f0f0f0ff
gift_light - 366 332 o fff08080
hearts - 50 46 o e02040ff HP
deng 0-1 464 24 R f0e040ff
@gamemain
panel_top - 480 40 r 704020ff
game_panel - 480 170 r 302840e0
bigskill - 140 140 o a020a0a0
littleskill - 80 80 o a020a0a0
warn_line 0-1 480 8 r ff3030ff
down_title - 300 50 r c03030ff DOWN
swapball - 75 55 o 6060c0c0 SWAP
swapballa - 75 55 o 6060c0c0 SWAP
bigkey - 92 92 o f0c020ff KEY
tenballleft - 240 50 r c03030ff 10 LEFT
light - 80 80 o fff08080
energy_fly - 30 30 o 40f0f0ff
particle - 20 20 o ffffffff
explode - 46 46 o ffffffc0
ready - 200 70 r 3060c0ff READY
go - 140 70 r 30a030ff GO
gold - 30 30 o f0c020ff G
tick - 24 24 o 30c030ff OK
kuang - 70 70 r ffffff60
kuangdi - 66 20 r 202020ff
left_panel - 90 40 r 604020ff BALLS
score_progress 0 200 24 r 303030ff
score_progress 1 196 18 r 40c040ff
score_progress 2 12 24 r f0d020ff
bossProgress 0 150 20 r 303030ff
bossProgress 1 144 10 r e03030ff
bigbomb 0 40 8 r f08020ff
bigbomb 1 46 46 o 303030ff BOMB
boss_heart 0-1 18 18 O e02040ff
shooter 0-1 170 80 n e0e0e0ff
boom 0-4 60 60 o f08020c0
@game_bg
game_zhezhao - 466 760 r 00000050
win_dialog - 420 500 r d0e0f0ff
'''
BASE = ['e03232', 'f58c1e', 'f0dc28', '3cbe3c', '28c8dc', '325ae6', '963cd2', 'f064b4']
SPECIAL = {25: 'M', 26: 'V', 27: 'WD', 28: 'ST', 29: 'IC', 30: 'FE', 31: 'BM', 32: '?', 33: 'E',
           34: 'G', 35: '', 36: 'EN', 37: 'WV', 38: 'DR', 39: '39', 40: 'KEY', 41: 'DN', 42: '42',
           56: 'V', 59: 'IC', 60: 'FE', 61: 'BM', 67: 'WV'}
SPCOL = {34: 'f0c020', 35: '101010', 40: 'f0c020', 33: 'e0e0e0', 29: 'b0f0ff', 59: 'b0f0ff',
         27: 'a06030', 28: '909090', 30: '607080', 60: '607080'}

def hue(i, n):
    r, g, b = [int(200 * max(0, min(1, abs((i / n * 6 + o) % 6 - 3) - 1))) + 40 for o in (0, 4, 2)]
    return '%02x%02x%02x' % (r, g, b)

def regions():
    """Yields (atlas, name, index, w, h, shape, colour, label)."""
    atlas = None
    for line in SPEC.splitlines():
        if line.startswith('@'):
            atlas = line[1:]
            continue
        f = line.split(None, 6)
        name, idx, w, h, shape, c = f[0], f[1], int(f[2]), int(f[3]), f[4], col(f[5])
        labels = (f[6] if len(f) > 6 else '').split('|')
        a, b = (-1, -1) if idx == '-' else map(int, (idx.split('-') * 2)[:2])
        for i in range(a, b + 1):
            k = max(i - a, 0)
            cc = c if k == 0 else (col('a0a0a0' + f[5][6:]) if shape.isupper() else shade(c, .6 + .1 * (k - 1)))
            yield atlas, name, i, w, h, shape, cc, labels[min(k, len(labels) - 1)]
    for t in list(range(1, 43)) + [56, 59, 60, 61, 67] + list(range(70, 84)) + [i * 100 + 1 for i in range(1, 15)]:
        if t <= 24: c, lab = BASE[(t - 1) % 8], ['', 'S', 'D'][(t - 1) // 8]
        elif t >= 101: c, lab = '801818', 'B%d' % (t // 100)
        elif t >= 70: c, lab = hue(t - 70, 14), str(t)
        else: c, lab = SPCOL.get(t, 'c0c0c0'), SPECIAL[t]
        yield 'balls', 'ball', t, 46, 46, 'o', col(c + 'ff'), lab
    for i in range(14):
        yield 'balls', 'bird', i, 46, 46, 'o', col(hue(i, 14) + 'ff'), str(70 + i)
    yield 'balls', 'key', -1, 46, 46, 'o', col('f0c020ff'), 'KEY'
    fonts = ('addscore 16 22 ffffff,bestscore 16 22 f0d020,bird 14 20 ffffff,gamescore 18 24 ffffff,'
             'gold 16 22 f0d020,heart 16 22 ff80a0,left 16 22 ffffff,level 16 22 80e0ff,levelbird 14 20 ffffff,'
             'levelboss 14 20 ffffff,levelkey 14 20 ffffff,noreceive 14 20 a0a0a0,progress 16 22 ffffff,'
             'prop 14 20 ffffff,propcost 14 20 f0d020,propNum 14 20 ffffff,received 14 20 60f060,'
             'reviveGold 16 22 f0d020,starNum 16 22 f0d020,time 14 20 ffffff,wheel 16 22 ffffff,'
             'winscore 18 24 f0d020')
    size = {}
    for f in fonts.split(','):
        n, w, h, c = f.split()
        size[n] = (int(w), int(h), col(c + 'ff'))
        for d in range(10):
            yield 'font', n, d, int(w), int(h), 't', size[n][2], str(d)
    for name, base, ch in (('birdgang', 'bird', '/'), ('timemao', 'time', ':'), ('progressp', 'progress', '%'),
                           ('propcostx', 'propcost', 'x'), ('wheel+', 'wheel', '+'), ('wheelx', 'wheel', 'x')):
        w, h, c = size[base]
        yield 'font', name, -1, w, h, 't', c, ch

def write_atlases(folder, f):
    os.makedirs(OUT + folder, exist_ok=True)
    by = {}
    for r in regions():
        by.setdefault(r[0], []).append(r)
    for atlas, rs in by.items():
        W, pad, x, y, row, place = 1024, 2, 0, 0, 0, []
        for r in sorted(rs, key=lambda r: -r[4]):
            w, h = max(1, int(r[3] * f)), max(1, int(r[4] * f))
            if x + w > W: x, y, row = 0, y + row + pad, 0
            place.append((r, x, y, w, h))
            x, row = x + w + pad, max(row, h)
        H = 1
        while H < y + row: H *= 2
        p = Page(W, H)
        out = ['', atlas + '.png', 'size:%d,%d' % (W, H), 'format:RGBA8888', 'filter:Linear,Linear', 'repeat:none']
        for (a, name, i, _, _, shape, c, lab), x, y, w, h in place:
            draw(p, x, y, w, h, shape, c, lab)
            out += [name, 'rotate:false', 'xy:%d,%d' % (x, y), 'size:%d,%d' % (w, h), 'orig:%d,%d' % (w, h),
                    'offset:0,0', 'index:%d' % i]
        p.png(OUT + folder + atlas + '.png')
        open(OUT + folder + atlas + '.txt', 'w').write('\n'.join(out) + '\n')

def write_bgs(folder, f):
    os.makedirs(OUT + folder, exist_ok=True)
    items = [('gamebg%d' % i, 480, 800, 'r', hue(i, 5) + 'ff', '') for i in range(1, 6)]
    items += [('bluebomb%d' % i, 100, 100, 'o', '3060f0%02x' % (255 - i * 20), '') for i in range(10)]
    items += [('boom%d' % i, 100, 100, 'o', 'f08020%02x' % (255 - i * 40), '') for i in range(5)]
    items += [('ice_effect', 100, 100, 'o', 'b0f0ffc0', ''), ('ice_effect1', 480, 800, 'r', 'b0f0ff60', ''),
              ('hole_up', 120, 40, 'o', '402010ff', ''), ('wave', 480, 100, 'r', '30a0e0c0', 'WAVE')]
    items += [('hole%d' % i, 120, 60, 'o', '603010ff', '') for i in range(3)]
    for name, w, h, shape, c, lab in items:
        w, h = int(w * f), int(h * f)
        p = Page(w, h)
        draw(p, 0, 0, w, h, shape, col(c), lab)
        p.png(OUT + folder + name + '.png')

SOUNDS = ('music_bground music_bground1 sound_bombCome sound_bomb sound_booster_gain sound_booster_unlocked '
          'sound_bossCome sound_bossLarSkill sound_bubComClack sound_bubComShoot sound_bubDel sound_bubSpeDown '
          'sound_bubSpeDye sound_bubSpeEmpty sound_bubSpeEnergy sound_bubSpeGold sound_bubSpeSplit '
          'sound_bubSpeStone sound_bubSpeWave sound_bubSpeWood sound_con2 sound_con3 sound_con4 sound_con5 '
          'sound_failure sound_getStars sound_iceScreen sound_key sound_readygo sound_rebound sound_menu '
          'sound_nearFailLine sound_nextBubJump sound_select sound_success sound_bird_escape').split()

def write_sounds():
    if not (shutil.which('oggenc') and shutil.which('lame')):
        print('oggenc/lame missing: sounds left as they are'); return
    os.makedirs(OUT + 'sound', exist_ok=True)
    tmp = tempfile.mkdtemp()
    for i, n in enumerate(SOUNDS):
        music, rate = n.startswith('music'), 22050 if n != 'sound_readygo' else 44100
        secs, freq = (2.0 if music else .15), 330 + 40 * i
        wav = os.path.join(tmp, n + '.wav')
        with wave.open(wav, 'wb') as w:
            w.setnchannels(1); w.setsampwidth(2); w.setframerate(rate)
            w.writeframes(b''.join(struct.pack('<h', int((1500 if music else 6000) * math.sin(2 * math.pi * freq * k / rate)
                                   * min(1, (secs * rate - k) / 500))) for k in range(int(secs * rate))))
        if n == 'sound_readygo':
            subprocess.check_call(['lame', '--quiet', '-m', 'm', '-b', '32', wav, OUT + 'sound/' + n + '.mp3'])
        else:
            subprocess.check_call(['oggenc', '-Q', '-q', '-1', '-o', OUT + 'sound/' + n + '.ogg', wav])
    shutil.rmtree(tmp)

BOSS = [6, 13, 21, 30, 39, 49, 59, 70, 81, 93, 105, 118]      # GameConfig.scoreTargets
BIRD = [5, 11, 19, 28, 37, 48, 58, 69, 80, 92, 104, 117]      # GameConfig.scoreTargetsHard
LAYOUTS = [[80, 6], [75, 12], [77, 6, 82, 7], [75, 8, 77, 8], [74, 9, 70, 7], [80, 10, 81, 10], [72, 11, 75, 10],
           [77, 16, 78, 9], [73, 16, 74, 12], [76, 15, 77, 11], [78, 16, 79, 15], [82, 20, 83, 20]]  # levelLayouts

def write_levels():
    os.makedirs(OUT + 'level', exist_ok=True)
    for n in range(1, 119):
        k = 3 + min(3, n // 30)  # colours used
        colours = lambda r: [(c // 3 + r) % k + 1 for c in range(9)]
        if n in BIRD:
            lay = LAYOUTS[BIRD.index(n)]
            birds = sum([[lay[j]] * lay[j + 1] for j in range(0, len(lay), 2)], [])
            cells = birds + [0] * (-len(birds) % 9)
            rows = [colours(0)] + [[c or colours(1 + j // 9)[j % 9] for j, c in enumerate(cells[i:i + 9], i)]
                                   for i in range(0, len(cells), 9)]
        else:
            rows = [colours(r) for r in range(4 if n in BOSS else 5)]
            if n in BOSS: rows[0][4] = (BOSS.index(n) + 1) * 100 + 1  # boss type in the top row
            else: rows[1][4] = 40                                     # the key to free
        data = {'levballs': {'lines': len(rows), 'balls': sum(rows, [])}, 'serveballs': {'balls': [0]}}
        open(OUT + 'level/level%d.txt' % n, 'w').write(json.dumps(data, separators=(',', ':')))
    os.makedirs(OUT + 'data', exist_ok=True)
    # The defaults Utilities.getGameinfo gives a file that parses to nothing.
    open(OUT + 'data/info.txt', 'w').write('{"x_HP":10,"x_gold":500,"x_deepSeaBombNum":5,"x_waveNum":5}')

if __name__ == '__main__':
    write_atlases('atlas-h/', 1); write_atlases('atlas-l/', .5)
    write_bgs('bg-h/', 1); write_bgs('bg-l/', .5)
    write_levels()
    if '--no-sound' not in sys.argv: write_sounds()
