"""Writes the placeholder files the game loads into src/main/assets (sound/ needs Debian's oggenc and
lame). Standard library only; run from the repository root."""
import json, math, os, re, shutil, struct, subprocess, sys, tempfile, wave, zlib

OUT, SRC = 'src/main/assets/', 'src/main/java/app/game/shooter/'
# 5x7 block glyphs: seven rows, each a 5-bit number in base 32
FONT = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789x+%:/?!- ', (
    'EHHVHHH UHHUHHU EHGGGHE UHHHHHU VGGUGGV VGGUGGG EHGNHHF HHHVHHH E44444E 72222IC HIKOKIH '
    'GGGGGGV HRLLHHH HHPLJHH EHHHHHE UHHUGGG EHHHLID UHHUKIH FGGE11U V444444 HHHHHHE HHHHHA4 '
    'HHHLLLA HHA4AHH HHA4444 V1248GV EHJLPHE 4C4444E EH1248V V2421HE 26AIV22 VGU11HE 68GUHHE '
    'V124888 EHHEHHE EHHF12C 00HA4AH 044V440 OP248J3 0CC0CC0 01248G0 EH12404 4444404 000V000 '
    '0000000').split()))
PAL = dict(g='30b030', b='3080d0', r='d04040', p='9040c0', y='d0a020', o='d08030', k='808080', c='d0e0f0',
           f='fff0c0', t='c03030', n='30a030', u='3060c0', d='303030', l='40c040', e='f0c020', h='e02040',
           w='f0d020', z='704020')

class Page:
    def __init__(s, w, h):
        s.w, s.h, s.px = w, h, bytearray(w * h * 4)

    def rect(s, x, y, w, h, c):
        x0, y0, x1, y1 = max(0, int(x)), max(0, int(y)), min(s.w, int(x + w)), min(s.h, int(y + h))
        for yy in range(y0, y1):
            o = (yy * s.w + x0) * 4
            s.px[o:o + (x1 - x0) * 4] = c * max(0, x1 - x0)

    def ellipse(s, x, y, w, h, c):
        rx, ry = w / 2, h / 2
        for yy in range(int(h)):
            d = 1 - ((yy + .5 - ry) / ry) ** 2
            if d > 0:
                a, b = round(rx - rx * d ** .5), round(rx + rx * d ** .5)
                s.rect(x + a, y + yy, b - a, 1, c)

    def text(s, t, x, y, w, h, c):  # centred, as large as fits (at most 5x), dropped if it doesn't fit
        n, x, y, w, h = len(t), int(x), int(y), int(w), int(h)
        k = max(1, min(5, w // (6 * n - 1), h // 7))
        tw, th = (6 * n - 1) * k, 7 * k
        if tw > w or th > h: return
        ox, oy = x + (w - tw) // 2, y + (h - th) // 2
        sh = col('000000' if c[0] * .3 + c[1] * .59 + c[2] * .11 > 100 else 'ffffff')
        for cc, d, e in [(sh, 1, 1), (sh, -1, -1), (sh, 1, -1), (sh, -1, 1)] * (w - tw > 1 < h - th) + [(c, 0, 0)]:
            for i, ch in enumerate(t):  # a dark or light outline, then the letters
                for r, v in enumerate(FONT.get(ch, FONT['?'])):
                    for j in range(5):
                        if int(v, 32) >> (4 - j) & 1: s.rect(ox + (i * 6 + j) * k + d, oy + r * k + e, k, k, cc)

    def png(s, path):
        raw = b''.join(b'\0' + s.px[y * s.w * 4:(y + 1) * s.w * 4] for y in range(s.h))
        chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
        with open(path, 'wb') as f:
            f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', s.w, s.h, 8, 6, 0, 0, 0))
                    + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

def col(h):
    h = PAL.get(h, h)
    return bytes(int((h + 'ff')[i:i + 2], 16) for i in range(0, 8, 2))

def hue(i, n):
    return ''.join('%02x' % (40 + int(200 * max(0, min(1, abs((i / n * 6 + o) % 6 - 3) - 1)))) for o in (0, 4, 2))

def draw(p, x, y, w, h, shape, c, label):
    S = shape.lower()
    if S == 'r': p.rect(x, y, w, h, c)
    if S == 'o': p.ellipse(x, y, w, h, c)
    if S == 'p': p.rect(x, y + h - h * 17 // 80, w, h * 17 // 80, c)  # the bottom panel; clear above, it takes the aim
    if S == 'n': p.rect(x + w * 7 // 16, y, max(1, w // 8), h // 2, c)  # a needle up from the pivot
    if S == 'k': r = w * 14 // 100; p.ellipse(x + w * 9 // 10 - r, y + h * 21 // 96 - r, 2 * r, 2 * r, c)
    ink = col('202020' if c[0] * .3 + c[1] * .59 + c[2] * .11 > 150 else 'ffffff')
    if S == 't': p.text(label, x, y, w, h, c)
    elif S == 'o' and label: p.text(label, x + w * .1, y + h * .1, w * .8, h * .8, ink)
    elif label: p.text(label, x + 4, y + 2, w - 8, h - 4, ink)

# @atlas, then a region a line: name index (- none, a-b a range) w h shape colour label, or name ~ colour
# label for the index, size and shape of the line before. Shapes: r rect, o ellipse, n needle, k knob,
# t glyph, p bottom panel; upper case greys the later frames, lower case darkens them. Colour: a PAL key, rrggbb[aa] or
# hue (a hue a frame). Label: | splits it per frame, # is the index.
SPEC = '''@loading
loading 0 300 24 r d
loading 1 300 24 r l
loading 2 114 24 r 8040c0 LOADING
loading 3 100 96 k ffffff
menu_bg - 480 800 r 203060
zhezhao ~ 00000090
@menu
title - 400 150 o f08020 BUBBLES
help_bg - 470 540 r e0d0a0
word_help 0 400 322 r f AIM AND SHOOT
word_help 5 400 322 r f USE BOOSTERS
play 0-1 200 80 r g PLAY
btn_rate 0-1 90 90 r o NO ADS
btn_help ~ b HELP
btn_sound 0-1 90 90 R 30b0b0 SOUND|OFF
btn_music ~ 30b0b0 MUSIC|OFF
btn_rank 0-1 90 90 r a050d0 RANK
@help
word_help 1-4 400 120 r hue MATCH THREE|HIT THE KEY|SAVE BIRDS|BEAT THE BOSS
@map
toppanel - 460 80 r z
head - 50 50 o ff60a0 YOU
word_full - 60 24 r 40a040 FULL
lockedpanel - 64 64 o k LOCK
birdpanel ~ 40a040
bosspanel ~ a02020
heart - 30 28 o h HP
keypanel 0-1 64 64 o 3070d0
map 0-1 480 800 r 60a060
btn_shop 0-1 110 60 r y SHOP
btn_mapback 0-1 80 60 r b BACK
littlestar 0-1 24 24 O w
@reward
reward_dialog - 440 520 r e0c080
rewardbg 0-1 90 120 r f0e0a0
rewardbg 2 90 120 r 40404080 DONE
day 0-6 70 20 r hue DAY 1|DAY 2|DAY 3|DAY 4|DAY 5|DAY 6|DAY 7
gold 0 36 36 o e
gold 1 40 40 o e
gold 2 44 44 o e
gold 3 48 48 o e
@dialog_bg
game_start - 460 580 r c
shop_bg - 460 520 r c
dialog_rate - 380 300 r c RATE
@anniu
btn_back 0-1 120 50 r b BACK
btn_lvseback ~ g RESUME
btn_ziseretry ~ p RETRY
btn_exit ~ r EXIT
btn_buy 0-2 120 50 r g BUY|BUY|BOUGHT
btn_close 0-1 50 50 o d03030 X
btn_dontshow 0-1 120 50 r k DONT SHOW
btn_get ~ g GET
btn_go 0-1 100 100 o g GO
btn_bet 0-1 90 60 r y BET
btn_giveup 0-1 120 50 r r GIVE UP
btn_later ~ k LATER
help_prev 0-1 100 50 r b PREV
help_next ~ b NEXT
btn_next 0-1 120 50 r g NEXT
btn_play 0-1 200 70 r g PLAY
btn_playon 0-1 120 50 r g PLAY ON
btn_rate ~ o RATE
btn_retry ~ p RETRY
btn_revive ~ g REVIVE
btn_pause 0-1 48 48 r b II
btn_wheel 0-1 120 50 r y WHEEL
btn_menu ~ b MENU
hand 0-1 50 60 o f0c0a0
otherhand ~ f0c0a0
star 0-1 60 60 O w
addbubble - 50 50 o 40c0f0 ADD
waveprop - 60 60 o 30a0e0 WAVE
score - 90 30 r 804020 SCORE
best_score - 120 30 r 804020 BEST
new_record - 300 80 r e04080 NEW RECORD
dialog_bg - 380 260 r c
failface - 80 80 o k FAIL
winface ~ w WIN
need_gold - 200 50 r e
wavelock - 60 60 o k LOCK
lock - 40 40 r 606060 LOCK
word_complete - 280 50 r n LEVEL CLEAR
word_fail - 200 50 r t FAILED
word_pause ~ u PAUSED
word_nobubble - 300 50 r t NO BUBBLES LEFT
word_noenergy ~ t NO HEARTS
word_nogold ~ t NOT ENOUGH GOLD
word_nostar - 220 50 r t NEED STARS
word_revive - 280 50 r n REVIVE
word_progress - 160 36 r u PROGRESS
word_exitconfirm - 280 50 r t QUIT LEVEL?
word_noprops ~ t NO BOMBS LEFT
tap_letter - 200 40 r u TAP
booster_unlocked - 260 50 r n UNLOCKED
@wheel
betgoldbg - 100 36 r 604020
bigpanel - 480 700 r c06020
point - 126 128 n f0f0f0
gift_light - 366 332 o fff08080
hearts - 50 46 o h HP
deng 0-1 464 24 R f0e040
@gamemain
panel_top - 480 40 r z
game_panel - 480 800 p 302840e0
bigskill - 140 140 o a020a0a0
littleskill - 80 80 o a020a0a0
warn_line 0-1 480 8 r ff3030
con 2-9 200 60 r hue COMBO #
link 1-6 200 60 r hue GOOD|NICE|GREAT|SUPER|AMAZING|PERFECT
down_title - 300 50 r t DOWN
swapball - 75 55 o ffffff30
swapballa ~ ffffff30
bigkey - 92 92 o e KEY
tenballleft - 240 50 r t 10 LEFT
light - 80 80 o fff08080
energy_fly - 30 30 o 40f0f0
particle - 20 20 o ffffff
explode - 46 46 o ffffffc0
ready - 200 70 r u READY
go - 140 70 r n GO
gold - 30 30 o e G
tick - 24 24 o 30c030 OK
kuang - 70 70 r ffffff60
kuangdi - 66 20 r 202020
left_panel - 90 40 r 604020
score_progress 0 200 24 r d
score_progress 1 196 18 r l
score_progress 2 12 24 r w
bossProgress 0 150 20 r d
bossProgress 1 144 10 r e03030
bigbomb 0 40 8 r f08020
bigbomb 1 46 46 o d BOMB
boss_heart 0-1 18 18 O h
shooter 0-1 170 80 n e0e0e0
boom 0-4 60 60 o f08020c0
@game_bg
game_zhezhao - 466 760 r 00000050
win_dialog - 420 500 r c
@bg
gamebg 1 480 800 r 283c5a
gamebg 2 480 800 r 2d4a3a
gamebg 3 480 800 r 4a3a2d
gamebg 4 480 800 r 3f2d4a
gamebg 5 480 800 r 2d464a
bluebomb 0-9 100 100 o 3060f0
boom 0-4 100 100 o f08020c0
hole 0-2 120 60 o 603010
hole_up - 120 40 o 402010
ice_effect - 100 100 o b0f0ffc0
ice_effect1 - 480 800 r b0f0ff60
wave - 480 100 r 30a0e0c0 WAVE
'''
BASE = 'e03232 f58c1e f0dc28 3cbe3c 28c8dc 325ae6 963cd2 f064b4'.split()
# bubble type, label, /colour (default light grey)
SPECIAL = {int(n): (l, c or 'c0c0c0') for n, l, c in re.findall(r'(\d+)([^/\s]*)/?(\w*)', (
    '25M 26V 27WD/a06030 28ST/909090 29IC/b0f0ff 30FE/607080 31BM 32? 33E/e0e0e0 34G/e 35/101010 36EN 37WV '
    '38DR 39X 40KEY/e 41DN 42X 56V 59IC/b0f0ff 60FE/607080 61BM 67WV'))}
# digit fonts: name, size (a 14x20, b 16x22, c 18x24), colour (default white)
FONTS = ('addscore b,bestscore b w,bird a,gamescore c,gold b w,heart b ff80a0,left b,level b 2050a0,levelbird a,'
         'levelboss a,levelkey a,noreceive a a0a0a0,progress b,prop a,propcost a w,propNum a,received a 60f060,'
         'reviveGold b ffffff,starNum b w,time a,wheel b,winscore c w')

def regions():
    for line in SPEC.splitlines():
        if line[0] == '@':
            atlas = line[1:]
            continue
        f = line.split(None, 6)
        if f[1] == '~': f = f[:1] + geo + line.split(None, 3)[2:]  # the geometry of the line before
        name, idx, w, h, shape, c, *lab = f
        geo = f[1:5]
        labels = (lab or [''])[0].split('|')
        a, b = (-1, -1) if idx == '-' else map(int, (idx.split('-') * 2)[:2])
        for i in range(a, b + 1):
            k = i - a
            cc = col(hue(k, b - a + 1) if c == 'hue' else c)
            if k and c != 'hue':
                cc = col('a0a0a0' + c[6:]) if shape.isupper() else bytes(int(v * max(.3, 1 - .3 * k)) for v in cc[:3]) + cc[3:]
            yield atlas, name, i, int(w), int(h), shape, cc, labels[min(k, len(labels) - 1)].replace('#', str(i))
    for t in [*range(1, 43), 56, 59, 60, 61, 67, *range(70, 84), *range(101, 1402, 100)]:
        if t <= 24: c, lab = BASE[(t - 1) % 8], ' SD'[(t - 1) // 8].strip()
        elif t > 100: c, lab = '801818', 'B%d' % (t // 100)
        elif t >= 70: c, lab = hue(t - 70, 14), str(t)
        else: lab, c = SPECIAL[t]
        yield 'balls', 'ball', t, 46, 46, 'o', col(c), lab
    for i in range(14):
        yield 'balls', 'bird', i, 46, 46, 'o', col(hue(i, 14)), str(70 + i)
    yield 'balls', 'key', -1, 46, 46, 'o', col('e'), 'KEY'
    size = {}
    for f in FONTS.split(','):
        n, z, c = (f + ' ffffff').split()[:3]
        size[n] = 14 + 2 * 'abc'.index(z), 20 + 2 * 'abc'.index(z), col(c)
        for d in range(10):
            yield ('font', n, d) + size[n][:2] + ('t', size[n][2], str(d))
    for name, base, ch in map(str.split, ('birdgang bird /', 'timemao time :', 'progressp progress %',
                                         'propcostx propcost x', 'wheel+ wheel +', 'wheelx wheel x')):
        yield ('font', name, -1) + size[base][:2] + ('t', size[base][2], ch)

def write_art(f):
    folder = 'atlas-%s/' % 'hl'[f < 1]
    for d in (folder, 'bg' + folder[5:]): os.makedirs(OUT + d, exist_ok=True)
    by = {}
    for r in regions():
        by.setdefault(r[0], []).append(r)
    for atlas, rs in by.items():
        if atlas == 'bg':  # one texture a file, named name + index
            for a, name, i, w, h, shape, c, lab in rs:
                p = Page(int(w * f), int(h * f))
                draw(p, 0, 0, p.w, p.h, shape, c, lab)
                p.png(OUT + 'bg' + folder[5:] + name + ('' if i < 0 else str(i)) + '.png')
            continue
        x = y = row = 0
        place = []
        for r in sorted(rs, key=lambda r: -r[4]):  # shelves of falling height on a 1024-wide page
            w, h = max(1, int(r[3] * f)), max(1, int(r[4] * f))
            if x + w > 1024: x, y, row = 0, y + row + 2, 0
            place.append((r, x, y, w, h))
            x, row = x + w + 2, max(row, h)
        H = 1
        while H < y + row: H *= 2
        p = Page(1024, H)
        out = ['', atlas + '.png', 'format:RGBA8888', 'filter:Linear,Linear', 'repeat:none']
        for (a, name, i, _, _, shape, c, lab), x, y, w, h in place:
            draw(p, x, y, w, h, shape, c, lab)
            out += [name, 'rotate:false', 'xy:%d,%d' % (x, y), 'size:%d,%d' % (w, h), 'orig:%d,%d' % (w, h),
                    'offset:0,0', 'index:%d' % i]
        p.png(OUT + folder + atlas + '.png')
        open(OUT + folder + atlas + '.txt', 'w').write('\n'.join(out) + '\n')

def write_sounds():
    if not (shutil.which('oggenc') and shutil.which('lame')):
        return print('no oggenc/lame: sound/ left as it is')
    os.makedirs(OUT + 'sound', exist_ok=True)
    tmp = tempfile.mkdtemp()
    for i, n in enumerate(sorted(set(re.findall(r'"sound/(\w+\.\w+)"', open(SRC + 'GameAssets.java').read())))):
        music, rate = n.startswith('music'), 22050
        n, ext, secs = n[:-4], n[-3:], 2.0 if music else .5
        wav = os.path.join(tmp, n + '.wav')
        with wave.open(wav, 'wb') as w:
            w.setnchannels(1), w.setsampwidth(2), w.setframerate(rate)
            w.writeframes(b''.join(struct.pack('<h', int((1500 if music else 6000) * math.sin(
                2 * math.pi * (330 + 40 * i) * k / rate) * min(1, (secs * rate - k) / 2000))) for k in range(int(secs * rate))))
        if ext == 'mp3':
            subprocess.check_call(['lame', '--quiet', '-m', 'm', '-b', '32', wav, OUT + 'sound/' + n + '.mp3'])
        else:  # 0.9.9's OggInputStream decodes nothing from a file that fits in its first 4 KB read
            subprocess.check_call(['oggenc', '-Q', '-q', '6', '-s', str(i), '-o', OUT + 'sound/' + n + '.ogg', wav])
    shutil.rmtree(tmp)

def write_levels():
    os.makedirs(OUT + 'level', exist_ok=True)
    cfg = open(SRC + 'GameConfig.java').read()
    arr = lambda name: [int(v) for v in re.findall(r'\d+', re.search(name + r' =\s*(\{.*?\});', cfg, re.S).group(1))]
    BOSS, BIRD = arr('bossLevelNumbers'), arr('birdLevelNumbers')  # one-based boss and bird levels
    lays = re.search(r'birdTargets =\s*\{(.*?)\};', cfg, re.S).group(1)
    LAYOUTS = [[int(v) for v in re.findall(r'\d+', g)] for g in re.findall(r'\{(.*?)\}', lays)]
    for n in range(1, 119):
        k = 3 + min(3, n // 30)  # base colours in play
        colours = lambda r: [(c // 3 + r) % k + 1 for c in range(9)]
        if n in BIRD:  # a colour row, then the birds of the level's layout hanging from it
            lay = LAYOUTS[BIRD.index(n)]
            cells = sum([[lay[j]] * lay[j + 1] for j in range(0, len(lay), 2)], [])
            cells += [0] * (-len(cells) % 9)
            rows = [colours(0)] + [[c or colours(1 + j // 9)[j % 9] for j, c in enumerate(cells[i:i + 9], i)]
                                   for i in range(0, len(cells), 9)]
        else:
            rows = [colours(r) for r in range(4 if n in BOSS else 5)]
            if n in BOSS: rows[0][4] = BOSS.index(n) * 100 + 101  # the boss type in the top row
            else: rows[1][4] = 40  # the key to free
        data = {'levballs': {'lines': len(rows), 'balls': sum(rows, [])}, 'serveballs': {'balls': [0]}}
        open(OUT + 'level/level%d.txt' % n, 'w').write(json.dumps(data, separators=(',', ':')))
    os.makedirs(OUT + 'data', exist_ok=True)
    # the defaults Utilities.getGameinfo gives when info.txt parses to nothing
    open(OUT + 'data/info.txt', 'w').write('{"x_HP":10,"x_gold":500,"x_deepSeaBombNum":5,"x_waveNum":5}')

if __name__ == '__main__':
    write_art(1), write_art(.5), write_levels()
    if '--no-sound' not in sys.argv: write_sounds()
